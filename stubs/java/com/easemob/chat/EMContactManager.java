// Stand-in for the Easemob chat SDK 2.x, written for this app: adding a contact sends the
// invitation to that account in this process, whose contact listener gets it when the account is
// logged in here; there is no contact list to keep.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    private volatile EMContactListener contactListener;

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public void addContact(String userName, final String reason) throws EaseMobException {
        if (userName == null || userName.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
        final String from = EMChatManager.getInstance().getCurrentUser();
        if (from == null) {
            throw new EaseMobException("not logged in");
        }
        EMChatManager.deliver(userName, new Runnable() {
            public void run() {
                EMContactListener listener = contactListener;
                if (listener != null) {
                    listener.onContactInvited(from, reason);
                }
            }
        });
    }

    public void deleteContact(String userName) throws EaseMobException {
        if (userName == null || userName.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
    }
}
