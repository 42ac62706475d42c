/*
 * Serializable comment record: text, author name, photo, type, profession fields, parent and
 * target IDs, a creation time and a deletion flag. Every accessor simply reads or writes one
 * field.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;

/**
 *
 * @ClassName: Comment
 * @Description: 评论实体
 *
 */
public class Comment implements Serializable{
	/**
	 * Both profession and professionLabel are kept as separate Strings.
	 */
	private String professionLabel;
	private String profession;
	private String id;
	private String content;
	private String commentUserType;
	private String userPhoto;
	private String userName;
	/**
	 * Parent ID, held as a String.
	 */
	private String pid;
	/**
	 * The creation time is a long, unlike the String fields around it.
	 */
	private long createDate;
	private String commentUserId;
	/**
	 * The ID of the item this comment belongs to.
	 */
	private String wonderfulOpinionId;
	/**
	 * The deletion flag is a String here, not an int.
	 */
	private String delflag;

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
