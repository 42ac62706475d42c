// Stand-in for the Easemob chat SDK 2.x, written for this app: a chat message (body, receiver,
// string attributes, direction, creation time) that the stand-in chat manager keeps in memory and
// hands to its receiver in this process.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    /** Who wrote the message: SEND for messages created on this device. */
    public Direct direct;

    private final Type type;
    private final String msgId;
    private final long msgTime;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, Direct direct, String msgId, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    /** The copy of this sent message that its receiver gets. */
    synchronized EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, msgId, msgTime);
        copy.body = body;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    String getMsgId() {
        return msgId;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public MessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    /** Creation time in ms. */
    public long getMsgTime() {
        return msgTime;
    }

    public synchronized String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }
}
