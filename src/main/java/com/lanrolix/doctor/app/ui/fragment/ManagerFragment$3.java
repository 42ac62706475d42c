/*
 * Handler that reloads the group list for any message it receives and ignores the message code and
 * contents.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ManagerFragment$3 extends Handler {

    ManagerFragment$3(ManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        ManagerFragment.loadGroups(fragment);
    }

    final ManagerFragment fragment;
}
