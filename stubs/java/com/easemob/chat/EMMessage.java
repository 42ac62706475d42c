// Stand-in for the Easemob chat SDK 2.x, written for this app: a chat message (body, receiver,
// string attributes) that the stand-in chat manager stores in memory instead of sending.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VOICE, FILE
    }

    private final Type type;
    private final String msgId = UUID.randomUUID().toString();
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private String from;
    private String to;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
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

    String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    MessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
