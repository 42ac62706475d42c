/*
 * Serializable discussion record. It holds a title, a question and a description, type and
 * anonymity ints, praise and comment counts, collect and praise flags, poster data and an untyped
 * list. The photo field is written by setPhoto but read by getPhpto, so bean-style tools see a
 * photo property that can only be written and a phpto property that can only be read.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Discussion implements Serializable {
	private String professionLabel;
	private String profession;
	private String issue;
	/**
	 * The element type is a wildcard, so callers must cast each element.
	 */
	private List<?> list;
	private int type;
	private int isCollect;
	private int praiseNum;
	private int commentNum;
	private String id;
	private String title;
	private int isPraise;
	private String doctorId;
	private String describe;
	/**
	 * An int flag, with no range checks.
	 */
	private int anonymity;
	private String headPortrait;
	private long createDate;
	private String doctorName;
	/**
	 * The field name phpto matches its getter but not its setter.
	 */
	private String phpto;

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
	 * Writes the phpto field.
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

	/**
	 * Reads what setPhoto stored.
	 */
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
