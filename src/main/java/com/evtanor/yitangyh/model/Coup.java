/*
 * Serializable summary of one post, with author fields, counters, creation time, preview images
 * and the board it belongs to. Getters and setters pass fields through unchanged, so counters
 * default to 0 and strings to null until set. CoupDetail holds many of the same fields and adds a
 * title, a praise list, and the praise and collect flags.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 妙招
 * */
public class Coup implements Serializable{
	private String id;//帖子id
	private String content;//原帖发表的内容
	private String userName;//原帖发表人的名字
	private String userId;//原帖发表人的id
	private String userPhoto;//原帖发表人的头像
	/**
	 * Counters are ints set directly; nothing here keeps commentNum or praiseNum in step with any
	 * list of comments or praises.
	 */
	private int commentNum;//回复数
	private int praiseNum;//点赞总数
	private long createDate;//创建时间
	/**
	 * Held as a single String and never split here, so a caller must split on commas: for example
	 * "a.jpg,b.jpg" gives two entries.
	 */
	private String preShow;//预览图，多张逗号隔开
	private String knowledgeDetailsTitle;//板块title
	private String userType;//用户类型
	private String knowledgeDetailsId;//板块id
	/**
	 * profession and professionLabel are independent fields with separate setters, so setting one
	 * leaves the other unchanged.
	 */
	private String profession;//所属科室
	private String professionLabel;//所属科室
	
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
