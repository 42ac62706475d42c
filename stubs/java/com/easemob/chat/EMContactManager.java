// Stand-in for the Easemob chat SDK 2.x, written for this app: keeps the contact list as an
// in-memory set of user names; adding a contact adds the name directly instead of sending an
// invitation through Easemob's servers.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private static final Set<String> contacts = new LinkedHashSet<String>();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addContact(String userName, String reason) throws EaseMobException {
        if (userName == null || userName.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
        if (userName.equals(EMChatManager.getInstance().getCurrentUser())) {
            throw new EaseMobException("cannot add yourself as a contact");
        }
        synchronized (contacts) {
            contacts.add(userName);
        }
    }

    public void deleteContact(String userName) throws EaseMobException {
        if (userName == null || userName.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
        synchronized (contacts) {
            contacts.remove(userName);
        }
    }

    static void clear() {
        synchronized (contacts) {
            contacts.clear();
        }
    }
}
