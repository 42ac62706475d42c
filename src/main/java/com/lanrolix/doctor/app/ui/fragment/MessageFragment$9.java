package com.lanrolix.doctor.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageFragment$9 extends BroadcastReceiver {
    final MessageFragment fragment;

    MessageFragment$9(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any broadcast reloads the conversation list. The intent is not read.
     */
    public void onReceive(Context context, Intent intent) {
        MessageFragment.refreshList(fragment);
    }
}
