/*
 * Pull-to-refresh start listener that posts message code 0 to the fragment's delayHandler after
 * one second.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class AllDoctorsFragment$1 implements ZrcListView.OnStartListener {
    final AllDoctorsFragment fragment;

    AllDoctorsFragment$1(AllDoctorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The 1000 ms delay makes the refresh indicator show for at least a second before code 0
        // is handled.
        fragment.delayHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
