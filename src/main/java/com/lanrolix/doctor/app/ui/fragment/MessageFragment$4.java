package com.lanrolix.doctor.app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class MessageFragment$4 implements View.OnTouchListener {
    final MessageFragment fragment;

    MessageFragment$4(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the keyboard. Returning false leaves the touch for normal handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftKeyboard();
        return false;
    }
}
