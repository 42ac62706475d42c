/*
 * Focus listener for the notice screen that hides the soft keyboard when the watched view loses
 * focus.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

 class NoticeFragment$1 implements View.OnFocusChangeListener {

    NoticeFragment$1(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    /**
     * Does nothing when the fragment has no edit text. Otherwise the fragment's root view supplies
     * the window token, because InputMethodManager hides the keyboard for the window that token
     * identifies.
     */
    private void hideKeyboard() {
        if (NoticeFragment.getEditText(fragment) != null) {
            InputMethodManager imanager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imanager.hideSoftInputFromWindow(fragment.mView.getWindowToken(), 0);
        }
    }

    final NoticeFragment fragment;
}
