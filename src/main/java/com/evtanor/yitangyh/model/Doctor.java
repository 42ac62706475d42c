/*
 * Read-only doctor profile with getters only, so its fields are set reflectively when the payload
 * is parsed. The flags isMyDoctor and delFlag are ints, not booleans.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 医生（医生列表、医生名片、扫码结果）
 */
public class Doctor implements Serializable {
    private String id;
    private String userName;
    private String mobile;
    private String doctorName;
    private String photo;
    private String professionLabel;
    /**
     * This snake_case name differs from the camelCase fields, so any key mapping by field name
     * needs the exact key subject_id.
     */
    private String subject_id;
    private String hospitalName;
    private String specialty;
    private String outTime;
    /**
     * The int counters default to 0 when absent, so a 0 cannot be told apart from a missing value.
     */
    private int number;
    private int friendsNumber;
    private int flowerNumber;
    /**
     * Numeric flag that stays 0 when the payload omits it.
     */
    private int isMyDoctor;
    private int delFlag;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfessionLabel() {
        return professionLabel;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getOutTime() {
        return outTime;
    }

    public int getNumber() {
        return number;
    }

    public int getFriendsNumber() {
        return friendsNumber;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public int getIsMyDoctor() {
        return isMyDoctor;
    }

    public int getDelFlag() {
        return delFlag;
    }
}
