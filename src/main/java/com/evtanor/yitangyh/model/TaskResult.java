/*
 * Serializable result holding an integer MyIntegra plus a list of TaskStatusEntity records, each
 * describing one task's completion state and its integral data. The outer object only stores and
 * returns the list reference. Entries are inner instances tied to an enclosing TaskResult and
 * filled through their setters, with no validation anywhere.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

public class TaskResult implements Serializable {

    private int MyIntegra;
    /**
     * The setter stores and the getter returns the same list reference, so a caller who changes
     * the list returned by getTaskStatus changes this object's contents; it stays null until set.
     */
    private List<TaskStatusEntity> TaskStatus;

    public void setMyIntegra(int MyIntegra) {
        this.MyIntegra = MyIntegra;
    }

    public void setTaskStatus(List<TaskStatusEntity> TaskStatus) {
        this.TaskStatus = TaskStatus;
    }

    public int getMyIntegra() {
        return MyIntegra;
    }

    public List<TaskStatusEntity> getTaskStatus() {
        return TaskStatus;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing TaskResult,
     * so it must be created as outer.new TaskStatusEntity(). Serializing it also serializes that
     * enclosing object, which is why TaskResult itself must stay Serializable.
     */
    public  class TaskStatusEntity implements Serializable {

        private boolean isNewRecord;
        private String userId;
        private String name;
        private int score;
        private String createDate;
        private String taskName;
        /**
         * An int rather than a boolean, stored as given with no range check and returned unchanged
         * by getIsCompleted.
         */
        private int IsCompleted;
        private String recordType;
        private String integralRecordId;
        /**
         * Held as a String, unlike the int taskNumber in TaskDetailResult.
         */
        private String taskNumber;
        private String taskCode;
        private int CompleteNumber;
        private int integral;

        public void setIsCompleted(int IsCompleted) {
            this.IsCompleted = IsCompleted;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTaskNumber(String taskNumber) {
            this.taskNumber = taskNumber;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public void setCompleteNumber(int CompleteNumber) {
            this.CompleteNumber = CompleteNumber;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIsCompleted() {
            return IsCompleted;
        }

        public String getName() {
            return name;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public int getCompleteNumber() {
            return CompleteNumber;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegralRecordId(String integralRecordId) {
            this.integralRecordId = integralRecordId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getIntegralRecordId() {
            return integralRecordId;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public int getScore() {
            return score;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getTaskName() {
            return taskName;
        }
    }
}
