/*
 * Push message payload with a type, a target id, a title and sender details. id, type,
 * wonderfulOpinionId, knowledgeDetailsName and time have setters, so a local copy can be built or
 * given a new time, while userName, photo, mobile and date are read-only.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 推送消息（JPush 附加 JSON）
 */
public class JPushMessge implements Serializable {
    /**
     * Stays 0 until setId assigns the stored row's id; the class has no getter for it.
     */
    private int id; // 本地库中的 id
    private String type; // 消息类型
    private String wonderfulOpinionId; // 观点 / 病案 id
    private String knowledgeDetailsName; // 标题
    private String userName;
    private String photo;
    private String mobile;
    /**
     * date and time are separate strings, and only time has a setter, so changing the time leaves
     * date as it was.
     */
    private String date;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWonderfulOpinionId() {
        return wonderfulOpinionId;
    }

    public void setWonderfulOpinionId(String wonderfulOpinionId) {
        this.wonderfulOpinionId = wonderfulOpinionId;
    }

    public String getKnowledgeDetailsName() {
        return knowledgeDetailsName;
    }

    public void setKnowledgeDetailsName(String knowledgeDetailsName) {
        this.knowledgeDetailsName = knowledgeDetailsName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
