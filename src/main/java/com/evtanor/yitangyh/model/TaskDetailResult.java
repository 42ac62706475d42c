/*
 * Plain serializable data holder for one task's details. Each setter stores its value as given and
 * each getter returns it, with no validation, no links between fields and no defaults beyond
 * Java's zero, false and null.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

public class TaskDetailResult implements Serializable {

    private String taskId;
    private int taskScore;
    private String taskType;
    /**
     * Paired with setIsNewRecord and isIsNewRecord, which under JavaBeans naming expose a property
     * called isNewRecord rather than newRecord.
     */
    private boolean isNewRecord;
    /**
     * Kept as an int here, while the task-status entity in TaskResult stores its taskNumber as a
     * String.
     */
    private int taskNumber;
    private String code;
    private String taskDescribe;
    /**
     * Held as a raw string; no parsing or format check happens in this class.
     */
    private String createDate;
    private String taskName;
    private String taskRule;
    private String userType;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskRule(String taskRule) {
        this.taskRule = taskRule;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public String getTaskType() {
        return taskType;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public String getCode() {
        return code;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskRule() {
        return taskRule;
    }

    public String getUserType() {
        return userType;
    }
}
