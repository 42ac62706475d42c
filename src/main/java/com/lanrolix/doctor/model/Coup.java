/*
 * Serializable summary record for a post tied to a knowledge-details item. It holds text, a
 * preview string, praise and comment counts, author data and a creation time. No serialVersionUID
 * is declared, so the default computed one applies.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;

public class Coup implements Serializable {
	private String professionLabel;
	private String profession;
	private String knowledgeDetailsTitle;
	/**
	 * The counts are ints and default to 0 when not set.
	 */
	private int praiseNum;
	private String content;
	private int commentNum;
	/**
	 * A preview string kept apart from the full content.
	 */
	private String preShow;
	private String userId;
	private String id;
	private String userPhoto;
	/**
	 * It is paired with knowledgeDetailsTitle to name the linked item.
	 */
	private String knowledgeDetailsId;
	private String userName;
	/**
	 * The creation time as a long.
	 */
	private long createDate;
	private String userType;

	public String getKnowledgeDetailsTitle() {
		return knowledgeDetailsTitle;
	}

	public void setKnowledgeDetailsTitle(String knowledgeDetailsTitle) {
		this.knowledgeDetailsTitle = knowledgeDetailsTitle;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setPreShow(String preShow) {
		this.preShow = preShow;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setKnowledgeDetailsId(String knowledgeDetailsId) {
		this.knowledgeDetailsId = knowledgeDetailsId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getPreShow() {
		return preShow;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getKnowledgeDetailsId() {
		return knowledgeDetailsId;
	}

	public String getUserName() {
		return userName;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getUserType() {
		return userType;
	}

	public String getProfessionLabel() {
		return professionLabel;
	}

	public void setProfessionLabel(String professionLabel) {
		this.professionLabel = professionLabel;
	}

}
