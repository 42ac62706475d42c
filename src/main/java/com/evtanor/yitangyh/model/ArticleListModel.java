/*
 * Read-only list item with no setters, so its fields keep their defaults unless something sets
 * them reflectively, such as a JSON parser.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 课程（文章）列表的一项：getLesson / getSpecialBar / getMedicalGarden
 */
public class ArticleListModel implements Serializable {
    private String lessonName; // 课程名
    private String lessonContent; // 简介
    /**
     * The counts are strings, so they must be parsed before any arithmetic, and a missing count
     * reads as null rather than 0.
     */
    private String browseCnt; // 浏览数
    private String usefulCnt; // 有用数
    private String acceptCnt; // 采纳数
    /**
     * The image location is kept in two parts, directory and file name, and either part may be
     * null.
     */
    private String filePath; // 图片目录
    private String fileName; // 图片文件名

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonContent() {
        return lessonContent;
    }

    public String getBrowseCnt() {
        return browseCnt;
    }

    public String getUsefulCnt() {
        return usefulCnt;
    }

    public String getAcceptCnt() {
        return acceptCnt;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
