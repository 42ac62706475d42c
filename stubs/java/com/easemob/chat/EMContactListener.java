// Stand-in for the Easemob chat SDK 2.x, written for this app: what the app is told about its
// contacts, through EMContactManager.setContactListener.
package com.easemob.chat;

public interface EMContactListener {
    /** userName asks to become a contact; reason is the text sent with the request. */
    void onContactInvited(String userName, String reason);
}
