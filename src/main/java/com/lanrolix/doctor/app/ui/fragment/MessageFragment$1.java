package com.lanrolix.doctor.app.ui.fragment;

import android.view.View;

import com.lanrolix.doctor.app.ui.MainActivity;
import com.lanrolix.doctor.app.ui.SystemMsgActivity;

class MessageFragment$1 implements View.OnClickListener {
    final MessageFragment fragment;

    MessageFragment$1(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens SystemMsgActivity with no extras. The host must be a MainActivity.
     */
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).jump2Activity(null, SystemMsgActivity.class);
    }
}
