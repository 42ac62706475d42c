package com.lanrolix.doctor.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageFragment$10 extends BroadcastReceiver {
    final MessageFragment fragment;

    MessageFragment$10(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any broadcast triggers a full refresh. The intent contents are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        fragment.refresh();
    }
}
