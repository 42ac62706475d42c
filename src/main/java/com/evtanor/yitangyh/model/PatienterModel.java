/*
 * Serializable record of a person's identity, photo, contact and doctor fields, plus two date
 * strings and a type string. Access is uneven: mobile, date and type have setters but no getters,
 * while userId, doctorId, doctorName and professionLabel have getters but no setters. Only
 * userName, realName, photo and createDate can be both read and written through this class.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 绑定请求中的申请人（患者或医生），以 JSON 存在 InviteMessage 的 reason 中
 */
public class PatienterModel implements Serializable {
    private String userId;
    private String userName;
    private String realName;
    private String photo;
    private String mobile;
    private String doctorId;
    private String doctorName;
    private String professionLabel;
    private String createDate;
    private String date;
    private String type;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The mobile number can be set here but no getter in this class reads it back.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfessionLabel() {
        return professionLabel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }
}
