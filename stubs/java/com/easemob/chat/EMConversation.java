// Stand-in for the Easemob chat SDK 2.x, written for this app: an in-memory list of the messages
// exchanged with one user (nothing is stored on disk or synced with a server), oldest first, and
// how many of those received are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public synchronized void addMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
    }

    /** A message that arrived for this user: unread until the chat is opened. */
    synchronized void receive(EMMessage message) {
        int count = messages.size();
        addMessage(message);
        unreadMsgCount += messages.size() - count;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A group or a chat room, not a one-to-one chat. */
    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }
}
