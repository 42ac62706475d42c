/*
 * Serializable detail view of a post. Beyond the summary fields, it holds flags for praised,
 * collected and published, a list of Praise entries with each praiser's ID and photo, and the
 * viewer's own post ID. Only getIsMywfId changes a value: it turns null into an empty string.
 * Every other accessor passes its field straight through.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;
import java.util.List;

public class CoupDetail implements Serializable {
	private String professionLabel;
	private String profession;
	private int praiseNum;
	/**
	 * isPraise, isPublish and isCollect are ints, not booleans, and default to 0.
	 */
	private int isPraise;
	private String title;
	private int commentNum;
	private String content;
	private String userId;
	private String id;
	/**
	 * Read through getIsMywfId, which never returns null.
	 */
	private String isMywfId;
	private int isPublish;
	private String preShow;
	private String userPhoto;
	/**
	 * May be null until setList is called.
	 */
	private List<Praise> list;
	private int isCollect;
	private String knowledgeDetailsId;
	private String userName;
	private long createDate;
	private String userType;


	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setPreShow(String preShow) {
		this.preShow = preShow;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setList(List<Praise> list) {
		this.list = list;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsMywfId(String isMywfId) {
		this.isMywfId = isMywfId;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getPreShow() {
		return preShow;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public List<Praise> getList() {
		return list;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public String getUserType() {
		return userType;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public String getTitle() {
		return title;
	}

	public String getUserId() {
		return userId;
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

	/**
	 * Nested Serializable so the praise list can serialize along with the outer object.
	 */
	public static class Praise implements Serializable {

		private String userId;
		private String photo;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getUserId() {
			return userId;
		}

		public String getPhoto() {
			return photo;
		}
	}

	/**
	 * A null isMywfId becomes "", so callers can call String methods without a null check; an
	 * empty value and a missing one look the same.
	 */
	public String getIsMywfId() {
		if (isMywfId == null)
			return "";
		return isMywfId;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public String getProfessionLabel() {
		return professionLabel;
	}

	public void setProfessionLabel(String professionLabel) {
		this.professionLabel = professionLabel;
	}

}
