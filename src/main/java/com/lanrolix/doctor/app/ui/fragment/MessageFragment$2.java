package com.lanrolix.doctor.app.ui.fragment;

import android.view.View;

import com.lanrolix.doctor.app.ui.BindPatientsRequestActivity;
import com.lanrolix.doctor.app.ui.MainActivity;
import com.lanrolix.doctor.globle.GlobleVariable;

class MessageFragment$2 implements View.OnClickListener {
    final MessageFragment fragment;

    MessageFragment$2(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Resets the global bind-message count to 0 before opening the bind requests screen.
     */
    public void onClick(View v) {
        GlobleVariable.BING_MSG_NUM = 0;
        ((MainActivity) fragment.getActivity()).jump2Activity(null, BindPatientsRequestActivity.class);
    }
}
