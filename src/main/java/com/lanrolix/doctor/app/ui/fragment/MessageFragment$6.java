package com.lanrolix.doctor.app.ui.fragment;

import android.view.View;

class MessageFragment$6 implements View.OnClickListener {
    final MessageFragment fragment;

    MessageFragment$6(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing fires the box's text watchers before the keyboard is hidden.
     */
    public void onClick(View v) {
        MessageFragment.getSearchEdit(fragment).getText().clear();
        fragment.hideSoftKeyboard();
    }
}
