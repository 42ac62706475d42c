/*
 * Mutable profile of the logged-in doctor, filled through setters and read back through getters,
 * and Serializable so it can be put in an Intent or Bundle. Some fields can only be written
 * (hospitalId, createDate) and some only read (mobile, flowerNumber, friendsNumber). flowerNumber
 * is a string while friendsNumber and myIntegra are ints, so the counters need different handling.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 医生登录信息：登录和注册接口返回的医生资料，另存登录用的 md5 密码。
 */
public class DoctorLoginModel implements Serializable {
    private String doctorId;
    private String userName;
    /**
     * Kept alongside the profile fields, so serializing this object serializes this value too.
     */
    private String password;
    private String mobile;
    private String doctorName;
    private String photo;
    private String hospitalName;
    /**
     * Has a setter but no getter, so it is only carried along as part of the object.
     */
    private String hospitalId;
    private String subject_id;
    /**
     * profession and professionLabel are separate fields; setting one does not change the other.
     */
    private String profession;
    private String professionLabel;
    private String occupation;
    /**
     * practiceCode and practiceCertificate are independent strings with setters, and nothing in
     * this class checks them against verifyStatus.
     */
    private String practiceCode;
    private String practiceCertificate;
    /**
     * int status that defaults to 0 when it is not set.
     */
    private int verifyStatus;
    private String notice;
    /**
     * Defaults to 0 when unset; notice and noticeTime are set independently, so one can change
     * without the other.
     */
    private long noticeTime;
    private String specialty;
    private String outTime;
    /**
     * A string counter, unlike friendsNumber, so parse it before comparing; it is null when
     * absent.
     */
    private String flowerNumber;
    /**
     * Has no setter, so local code cannot change it after the object is filled.
     */
    private int friendsNumber;
    /**
     * Can be set locally through setMyIntegra, unlike friendsNumber.
     */
    private int myIntegra;
    /**
     * Setter only, and carried with the object like hospitalId.
     */
    private String createDate;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionLabel() {
        return professionLabel;
    }

    public void setProfessionLabel(String professionLabel) {
        this.professionLabel = professionLabel;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPracticeCode() {
        return practiceCode;
    }

    public void setPracticeCode(String practiceCode) {
        this.practiceCode = practiceCode;
    }

    public String getPracticeCertificate() {
        return practiceCertificate;
    }

    public void setPracticeCertificate(String practiceCertificate) {
        this.practiceCertificate = practiceCertificate;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getFlowerNumber() {
        return flowerNumber;
    }

    public int getFriendsNumber() {
        return friendsNumber;
    }

    public int getMyIntegra() {
        return myIntegra;
    }

    public void setMyIntegra(int myIntegra) {
        this.myIntegra = myIntegra;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
