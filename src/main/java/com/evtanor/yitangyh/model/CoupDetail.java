/*
 * Serializable full view of one post: its content and author, counters, the users who praised it
 * as a list of Praise entries, and int flags for whether the viewer has praised or collected it.
 * Apart from getIsMywfId, which turns null into an empty string, every accessor passes its field
 * through unchanged. praiseNum and the list are set separately, so the count need not equal the
 * list size.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 妙招详情
 * */
public class CoupDetail implements Serializable {
	private String id;// 帖子id
	private String title;// 帖子标题
	private String preShow;// 截入的图
	private String content;// 原帖发表的内容
	private String userName;// 原帖发表人的名字
	private String userId;// 原帖发表人的id
	private String userPhoto;// 原帖发表人的头像
	private int commentNum;// 回复数
	/**
	 * isPraise and isCollect are ints set by the caller; nothing here flips them or adjusts
	 * praiseNum when someone praises the post.
	 */
	private int isPraise;// 是否点过赞-0:未点0-1:已点
	private long createDate;// 创建时间
	private String knowledgeDetailsId;// 板块id
	/**
	 * Null until setList is called; getList hands back the same list, so callers that add to it
	 * change this object.
	 */
	private List<Praise> list;// 点赞的人
	private int praiseNum;// 点赞总数
	private int isCollect;// 是否收藏-0:未收藏-1:已收藏
	private String userType;
	private String isMywfId;//-1：不是我的帖子
	private int isPublish;//0是贴子被回复了，1才是商品评论
	/**
	 * profession and professionLabel are set independently of each other.
	 */
	private String profession;// 所属科室
	private String professionLabel;// 所属科室
	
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

	public String getIsMywfId() {
		// Returns "" instead of null, so callers can use equals or compare against "-1" without a
		// null check; an unset value and an explicit empty string look the same.
		return null == isMywfId?"":isMywfId;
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

	/**
	 * 存储点赞的人
	 */
	public static class Praise implements Serializable {
		/**
		 * Praise is static nested and Serializable, which CoupDetail needs for its list to
		 * serialize; it holds only two Strings.
		 */
		private String userId;// 点赞人的id
		private String photo;// 点赞人的头像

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

}
