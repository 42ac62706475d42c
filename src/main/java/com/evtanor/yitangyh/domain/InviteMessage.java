/*
 * Mutable holder for one invitation message as InviteMessgeDao writes and reads it. The id is
 * filled in after insert, and status maps to the status column through its enum ordinal.
 */
package com.evtanor.yitangyh.domain;

/**
 * 好友 / 绑定请求消息，保存在本地库（InviteMessgeDao）。
 */
public class InviteMessage {
    /**
     * Stays 0 until InviteMessgeDao.saveMessage writes back the inserted row id.
     */
    private int id; // 本地库中的 id
    private String from; // 对方聊天账号
    private long time;
    private String reason; // 请求附带的 JSON
    /**
     * May be null; a null status is stored as SQL NULL and comes back as null.
     */
    private InviteMesageStatus status;
    private String groupId; // 群邀请时的群 id，好友请求为 null

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 请求状态；库中按 ordinal() 保存，顺序不可改。
     */
    public enum InviteMesageStatus {
        /** 我发出，等待对方验证 */
        WAIT,
        /** 已同意 */
        AGREED,
        /** 收到的请求，待处理 */
        BEINVITEED,
        /** 已拒绝 */
        REFUSED,
        /** 已删除 / 已解除 */
        DELETED
    }
}
