/*
 * Serializable model of one discussion post: title, description, author name, id and picture,
 * counters, area and department, an anonymity flag, and the viewer's praise and collect flags.
 * Every accessor passes its field through unchanged. The praisers are kept in an untyped List<?>,
 * so readers must cast each element. Serializing a Discussion succeeds only if that list and its
 * elements are serializable.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论
 * */
public class Discussion implements Serializable{
	
	private String id;//帖子id
	private String title;//帖子的标题
	private String describe;//原帖发表的内容
	private String doctorName;//原帖发表人的名字
	private String doctorId;//原帖发表人的id
	private String headPortrait;//原帖发表人的头像
	private int commentNum;//回复数
	private int praiseNum;//点赞总数
	private long createDate;//创建时间
	private String issue;//地区板块
	private String profession;//所属科室
	/**
	 * An int flag rather than a boolean; this class does not hide doctorName or headPortrait when
	 * it is set, so callers must check it themselves.
	 */
	private int anonymity;//是否是匿名（0=不,1=是）
	private int isPraise;//是否点过赞-0:未点0-1:已点
	/**
	 * List<?> accepts a list of any element type, so setList cannot enforce what it holds, and
	 * getList gives back elements typed as Object.
	 */
	private List<?> list;//点赞的人
	private int isCollect;//是否收藏-0:未收藏-1:已收藏
	/**
	 * A plain int; this class assigns no meaning to its values.
	 */
	private int type;
	private String phpto;
	private String professionLabel;//所属科室
	
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public void setList(List<?> list) {
		this.list = list;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setAnonymity(int anonymity) {
		this.anonymity = anonymity;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	/**
	 * Writes the phpto field, which is read back through getPhpto rather than a getPhoto.
	 */
	public void setPhoto(String phpto) {
		this.phpto = phpto;
	}
	public String getProfession() {
		return profession;
	}
	public String getIssue() {
		return issue;
	}
	public List<?> getList() {
		return list;
	}
	public int getType() {
		return type;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public int getPraiseNum() {
		return praiseNum;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getDescribe() {
		return describe;
	}
	public int getAnonymity() {
		return anonymity;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public long getCreateDate() {
		return createDate;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public String getPhpto() {
		return phpto;
	}
	public String getProfessionLabel() {
		return professionLabel;
	}
	public void setProfessionLabel(String professionLabel) {
		this.professionLabel = professionLabel;
	}
	
	

}
