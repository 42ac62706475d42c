// Stand-in for the Easemob chat SDK 2.x, written for this app: holds the app key and the file
// storage base URL as plain settings instead of reading them from the SDK's server config.
package com.easemob.chat;

public class EMChatConfig {
    private static final EMChatConfig INSTANCE = new EMChatConfig();

    public String APPKEY = "";
    private volatile String storageUrl = "";

    private EMChatConfig() {
    }

    public static EMChatConfig getInstance() {
        return INSTANCE;
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl(String storageUrl) {
        this.storageUrl = storageUrl == null ? "" : storageUrl;
    }
}
