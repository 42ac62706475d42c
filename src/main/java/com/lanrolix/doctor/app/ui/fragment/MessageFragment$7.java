package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class MessageFragment$7 extends Handler {
    final MessageFragment fragment;

    MessageFragment$7(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any message redraws the conversation list on this handler's thread.
     */
    public void handleMessage(Message msg) {
        MessageFragment.adapter.notifyDataSetChanged();
    }
}
