/*
 * Serializable system notice with id, title, content and creation time. isRead is the only field
 * with a setter, so a notice's read flag can change while everything else stays as received.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 系统通知
 */
public class SystemMsg implements Serializable {
    private String id;
    private String title;
    private String content;
    private String createDate; // yyyy-MM-dd HH:mm:ss
    private int isRead; // 1 已读

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
