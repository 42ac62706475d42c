// Stand-in for the Easemob chat SDK 2.x, written for this app: how the app is told of a new
// message, through EMChatManager.setMessageListener.
package com.easemob.chat;

public interface EMMessageListener {
    /** The message is already in its conversation, unread. */
    void onMessageReceived(EMMessage message);
}
