package com.lanrolix.doctor.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MessageFragment$5 implements TextWatcher {
    final MessageFragment fragment;

    MessageFragment$5(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every edit refilters the shared adapter. INVISIBLE rather than GONE keeps the clear button's
     * space, so the layout does not shift.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MessageFragment.adapter.getFilter().filter(s);
        if (s.length() > 0) {
            MessageFragment.getClearButton(fragment).setVisibility(View.VISIBLE);
        } else {
            MessageFragment.getClearButton(fragment).setVisibility(View.INVISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
