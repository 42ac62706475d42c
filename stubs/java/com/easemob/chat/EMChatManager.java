// Stand-in for the Easemob chat SDK 2.x, written for this app: the Easemob chat service can't be
// reached here, so login just records the user (the app's own backend checks the password),
// conversations and messages are kept in memory, and file downloads are plain HTTP fetches. It
// also does the chat server's part for every account in this process: a message or an invitation
// for an account is handed over at once when that account is logged in here, else at its next
// login.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private static final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    /** Per account, what is waiting for its next login. */
    private static final Map<String, List<Runnable>> pending = new HashMap<String, List<Runnable>>();

    private volatile EMMessageListener messageListener;

    private volatile String currentUser;
    private volatile String accessToken;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                if (userName == null || userName.trim().length() == 0
                        || password == null || password.length() == 0) {
                    if (callback != null) {
                        callback.onError(-1, "user name or password is empty");
                    }
                    return;
                }
                List<Runnable> events;
                synchronized (EMChatManager.this) {
                    if (!userName.equals(currentUser)) {
                        clearData();
                    }
                    currentUser = userName;
                    accessToken = UUID.randomUUID().toString();
                    events = pending.remove(userName);
                }
                if (events != null) {
                    for (Runnable event : events) {
                        event.run();
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            accessToken = null;
            clearData();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** The broadcast action an incoming call would be announced with; no call ever arrives here. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.incomingcall";
    }

    public void setMessageListener(EMMessageListener listener) {
        messageListener = listener;
    }

    /** Hands the event to the user now if he is logged in here, else at his next login. */
    static void deliver(String user, Runnable event) {
        synchronized (INSTANCE) {
            if (!user.equals(INSTANCE.currentUser)) {
                List<Runnable> events = pending.get(user);
                if (events == null) {
                    events = new ArrayList<Runnable>();
                    pending.put(user, events);
                }
                events.add(event);
                return;
            }
        }
        event.run();
    }

    /** Unread messages in all conversations. */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void loadAllConversations() {
        // Conversations live only in memory, so there is nothing stored to load.
    }

    public EMConversation getConversation(String userName) {
        return getConversationByType(userName, EMConversation.EMConversationType.Chat);
    }

    public EMConversation getConversationByType(String userName, EMConversation.EMConversationType type) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(userName);
            if (conversation == null) {
                conversation = new EMConversation(userName, type);
                conversations.put(userName, conversation);
            }
            return conversation;
        }
    }

    /** A snapshot of all conversations by user name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new Hashtable<String, EMConversation>(conversations);
        }
    }

    public void sendMessage(EMMessage message) throws EaseMobException {
        if (message == null) {
            throw new EaseMobException("message is null");
        }
        String user = currentUser;
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        String to = message.getTo();
        if (to == null || to.length() == 0) {
            throw new EaseMobException("message has no receiver");
        }
        if (message.getBody() == null) {
            throw new EaseMobException("message has no body");
        }
        message.setFrom(user);
        getConversation(to).addMessage(message);
        final EMMessage received = message.receivedCopy();
        deliver(to, new Runnable() {
            public void run() {
                getConversation(received.getFrom()).receive(received);
                EMMessageListener listener = messageListener;
                if (listener != null) {
                    listener.onMessageReceived(received);
                }
            }
        });
    }

    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    sendMessage(message);
                } catch (EaseMobException e) {
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public void refuseInvitation(String userName) throws EaseMobException {
        if (userName == null || userName.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
    }

    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
            final EMCallBack callback) {
        HttpFileManager manager = new HttpFileManager(null, EMChatConfig.getInstance().getStorageUrl());
        manager.downloadFile(remoteUrl, localPath, EMChatConfig.getInstance().APPKEY, headers,
                new CloudOperationCallback() {
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    public void onError(String error) {
                        if (callback != null) {
                            callback.onError(-1, error);
                        }
                    }

                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress, null);
                        }
                    }
                });
    }

    private static void clearData() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
