/*
 * Serializable model of one named friend group and the doctors in it, held as a list of
 * ChildEntity entries. Every accessor stores or returns its field unchanged, with no validation or
 * defaults. Serializing a group succeeds only if the List assigned to child is itself
 * serializable.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * removing a field makes previously serialized instances unreadable.
 */
public class AndDoctorFriends implements Serializable{
	
	private String id;//分组id
	/**
	 * Null until setChild is called; getChild returns the same list object, so changes made
	 * through it alter this group.
	 */
	private List<ChildEntity> child;
	private int flag;//是否是目前分组-n表示未分组
	private String doctorId;
	private String name;//组名
	private String createDate;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setChild(List<ChildEntity> child) {
		this.child = child;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getId() {
		return id;
	}
	public List<ChildEntity> getChild() {
		return child;
	}
	public int getFlag() {
		return flag;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getName() {
		return name;
	}
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * Static nested, so entries can exist without an outer group; it must stay Serializable, or
	 * serializing a group with a non-empty child list fails.
	 */
	public static class ChildEntity implements Serializable{
		
		private String id;//good friend's relation id
		private String groupId;
		private int sex;
		private String subjectName;
		private String diabetesTypeLabel;
		private String userId;//好友的用户的id
		private String professionLabel;
		private String hospitalName;
		/**
		 * A long here, while the group's createDate is a String, so the two dates cannot be copied
		 * between levels without conversion.
		 */
		private long createDate;
		private String doctorName;//好友的用户的名字
		private String photo;//好友的用户的头像
		/**
		 * An int here, while Comment keeps its delflag as a String, so the two are not
		 * interchangeable.
		 */
		private int delFlag;
		
		public void setId(String id) {
			this.id = id;
		}
		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
		public void setDiabetesTypeLabel(String diabetesTypeLabel) {
			this.diabetesTypeLabel = diabetesTypeLabel;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setProfessionLabel(String professionLabel) {
			this.professionLabel = professionLabel;
		}
		public void setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
		}
		public void setCreateDate(long createDate) {
			this.createDate = createDate;
		}
		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public void setDelFlag(int delFlag) {
			this.delFlag = delFlag;
		}
		public String getId() {
			return id;
		}
		public String getGroupId() {
			return groupId;
		}
		public int getSex() {
			return sex;
		}
		public String getSubjectName() {
			return subjectName;
		}
		public String getDiabetesTypeLabel() {
			return diabetesTypeLabel;
		}
		public String getUserId() {
			return userId;
		}
		public String getProfessionLabel() {
			return professionLabel;
		}
		public String getHospitalName() {
			return hospitalName;
		}
		public long getCreateDate() {
			return createDate;
		}
		public String getDoctorName() {
			return doctorName;
		}
		public String getPhoto() {
			return photo;
		}
		public int getDelFlag() {
			return delFlag;
		}
		
	}

}
