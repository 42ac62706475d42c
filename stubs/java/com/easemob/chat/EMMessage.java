// Stand-in for the Easemob chat SDK 2.x, written for this app: a chat message (body, receiver,
// string attributes, direction, creation time) that the stand-in chat manager stores in memory
// instead of sending.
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

    /** Who wrote the message: SEND for messages created on this device. */
    public Direct direct;

    private final Type type;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private String from;
    private String to;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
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
