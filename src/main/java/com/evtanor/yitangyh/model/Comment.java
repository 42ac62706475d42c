/*
 * Serializable model of one comment: its text, author details, creation time and the ids that link
 * it to other records. Each getter returns the stored field as is, so unset String fields come
 * back null and createDate comes back 0.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

public class Comment implements Serializable {

	private String id;
	private String content;
	private String commentUserType;
	private String userName;
	private String userPhoto;
	/**
	 * Stored as given; this class neither checks nor resolves it.
	 */
	private String pid;
	/**
	 * A long, unlike the String dates in some other models, so it holds a numeric value and stays
	 * 0 when never set.
	 */
	private long createDate;
	private String commentUserId;
	private String wonderfulOpinionId;
	/**
	 * Held as a String here, whereas AndDoctorFriends.ChildEntity keeps delFlag as an int, so
	 * values must be compared as text.
	 */
	private String delflag;
	/**
	 * Separate from professionLabel; each setter updates only its own field, so one can change
	 * without the other.
	 */
	private String profession;
	private String professionLabel;
	
	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getProfession() {
		return profession;
	}
	
	

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setWonderfulOpinionId(String wonderfulOpinionId) {
		this.wonderfulOpinionId = wonderfulOpinionId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentUserType(String commentUserType) {
		this.commentUserType = commentUserType;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getWonderfulOpinionId() {
		return wonderfulOpinionId;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCommentUserType() {
		return commentUserType;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getUserName() {
		return userName;
	}

	public String getPid() {
		return pid;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public String getProfessionLabel() {
		return professionLabel;
	}

	public void setProfessionLabel(String professionLabel) {
		this.professionLabel = professionLabel;
	}

}
