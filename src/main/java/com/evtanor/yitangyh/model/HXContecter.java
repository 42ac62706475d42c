/*
 * Carries both sides of a chat, filled through setters before it is passed on. Only targetNickName
 * and targetPhoto have getters; the other four fields have setters only.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 聊天双方的名字和头像，随 Intent 传给聊天页
 */
public class HXContecter implements Serializable {
    private String nickName; // 我的昵称
    private String photo; // 我的头像
    private String userMobile; // 我的聊天账号
    private String targetNickName; // 对方昵称
    private String targetPhoto; // 对方头像
    /**
     * Set through setTargetMobile, but has no getter.
     */
    private String targetMobile; // 对方聊天账号

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public void setTargetNickName(String targetNickName) {
        this.targetNickName = targetNickName;
    }

    public String getTargetPhoto() {
        return targetPhoto;
    }

    public void setTargetPhoto(String targetPhoto) {
        this.targetPhoto = targetPhoto;
    }

    public void setTargetMobile(String targetMobile) {
        this.targetMobile = targetMobile;
    }
}
