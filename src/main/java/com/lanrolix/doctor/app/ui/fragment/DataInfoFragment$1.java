/*
 * Pull-to-refresh start listener that posts message code 0 to the fragment's delayHandler after
 * one second.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class DataInfoFragment$1 implements ZrcListView.OnStartListener {
    final DataInfoFragment fragment;

    DataInfoFragment$1(DataInfoFragment dataInfoFragment) {
        this.fragment = dataInfoFragment;
    }

    @Override
    public void onStart() {
        fragment.delayHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
