/*
 * One patient row in a group, holding profile fields from the server plus two local flags, add and
 * checked. Some profile fields have setters (realName, nickName, sex, groupId, birthday, area), so
 * the row can be edited in place, while the rest are read-only.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 分组中的一位患者
 */
public class GroupItems implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String realName;
    private String nickName;
    private String photo;
    /**
     * sex and age are ints that default to 0 when absent, so a 0 cannot be told apart from a
     * missing value.
     */
    private int sex;
    private int age;
    private String mobile;
    /**
     * groupId can be set, but groupName has no setter, so after setGroupId the name still shows
     * the old group until the row is filled again.
     */
    private String groupId;
    private String groupName;
    private String diabetesTypeLabel;
    private String labourIntensity;
    private String friendRemarks;
    /**
     * An int flag rather than a boolean, defaulting to 0.
     */
    private int isFriends;
    private String createDate;
    private String birthday;
    private String area;
    /**
     * add and checked are plain booleans that start as false, change only through their setters
     * and are not tied to any other field here.
     */
    private boolean add;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDiabetesTypeLabel() {
        return diabetesTypeLabel;
    }

    public String getLabourIntensity() {
        return labourIntensity;
    }

    public String getFriendRemarks() {
        return friendRemarks;
    }

    public int getIsFriends() {
        return isFriends;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
