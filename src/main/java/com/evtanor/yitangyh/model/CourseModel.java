/*
 * Read-only course series entry with an id, a name and a two-part image location; with no setters,
 * its fields are set only reflectively.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 系列课程：getSeries
 */
public class CourseModel implements Serializable {
    private String id;
    private String seriesName; // 系列名
    private String filePath; // 图片目录
    private String fileName; // 图片文件名

    public String getId() {
        return id;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
