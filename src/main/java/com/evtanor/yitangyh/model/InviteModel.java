/*
 * Write-only bundle of nickname, photo and user id, built through setters; no field has a getter,
 * so a serializer must read the fields directly.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 加好友请求附带的本人信息（转成 JSON 作为请求理由）
 */
public class InviteModel implements Serializable {
    private String nickName;
    private String photo;
    private String userId;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
