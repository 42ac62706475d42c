/*
 * Pairs an integer total with a list of per-task status entries, each one describing a single
 * task's completion, counts and points. The setters store the values and the list reference as
 * given, without copying, so a caller that keeps the list can still change its contents. The
 * capitalized fields still appear as bean properties myIntegra and taskStatus through their
 * accessor names.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;
import java.util.List;

public class TaskResult implements Serializable{
	private int MyIntegra;
	private List<TaskStatusEntity> TaskStatus;
	public void setMyIntegra(int myIntegra) {
		MyIntegra = myIntegra;
	}
	public void setTaskStatus(List<TaskStatusEntity> taskStatus) {
		TaskStatus = taskStatus;
	}
	public int getMyIntegra() {
		return MyIntegra;
	}
	public List<TaskStatusEntity> getTaskStatus() {
		return TaskStatus;
	}
	/**
	 * This is a non-static inner class. Creating one needs an enclosing TaskResult, as in
	 * result.new TaskStatusEntity(). Serializing it also serializes that enclosing instance
	 * through the hidden outer reference.
	 */
	public class TaskStatusEntity implements Serializable{
		private int IsCompleted;//是否完成（0：未完成，1：完成）
		private String name;
		/**
		 * Held as a String here, while TaskDetailResult holds taskNumber as an int, so matching
		 * the two needs a conversion.
		 */
		private String taskNumber;//任务ID
		private int CompleteNumber;//完成数
		/**
		 * Stored separately from score and CompleteNumber; no method here derives any one of them
		 * from the others.
		 */
		private int integral;//任务总积分
		private String integralRecordId;
		private String userId;
		private boolean isNewRecord;
		private int score;//每次新增
		private String createDate;//最新创建时间
	   private String recordType;
	   private String taskName;
	   private String taskCode;
		/**
		 * Accepts any int value; the setter does not restrict it to the 0 and 1 codes.
		 */
		public void setIsCompleted(int isCompleted) {
			IsCompleted = isCompleted;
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
		public void setCompleteNumber(int completeNumber) {
			CompleteNumber = completeNumber;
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
