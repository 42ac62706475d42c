package com.lanrolix.doctor.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrolix.doctor.globle.GlobleVariable;

class MessageFragment$11 extends BroadcastReceiver {

    MessageFragment$11(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Marks system messages for refresh before redrawing them. The intent is not read.
     */
    public void onReceive(Context context, Intent intent) {
        GlobleVariable.refreshSysmsg = true;
        fragment.newrefreshSysUI();
    }

    final MessageFragment fragment;
}
