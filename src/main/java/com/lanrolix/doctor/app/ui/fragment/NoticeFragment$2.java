/*
 * Text watcher that keeps a character counter in step with the notice input, showing the current
 * length out of 140.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanor.yitangyh.R;

 class NoticeFragment$2 implements TextWatcher {
    final NoticeFragment fragment;

    NoticeFragment$2(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The limit of 140 characters is inclusive. At 140 the counter keeps the normal colour,
        // and at 141 it switches to the over-limit colour and reads "141/140". The text itself is
        // not cut here.
        if (s.length() <= 140) {
            NoticeFragment.getCountView(fragment).setTextColor(fragment.getResources().getColor(R.color.notic_tx_normal));
            NoticeFragment.getCountView(fragment).setText(s.length() + "/140");
        } else {
            NoticeFragment.getCountView(fragment).setTextColor(fragment.getResources().getColor(R.color.notic_tx_max));
            NoticeFragment.getCountView(fragment).setText(s.length() + "/140");
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
