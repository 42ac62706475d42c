// Stand-in for the Easemob chat SDK 2.x, written for this app: holds the app key as a plain
// setting; there is no file storage server, so the storage base URL is empty (files come with
// whole URLs).
package com.easemob.chat;

public class EMChatConfig {
    private static final EMChatConfig INSTANCE = new EMChatConfig();

    public String APPKEY = "";

    private EMChatConfig() {
    }

    public static EMChatConfig getInstance() {
        return INSTANCE;
    }

    public String getStorageUrl() {
        return "";
    }
}
