/*
 * Load-more start listener that posts message code 1 to the fragment's delayHandler after half a
 * second.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class AllDoctorsFragment$2 implements ZrcListView.OnStartListener {
    final AllDoctorsFragment fragment;

    AllDoctorsFragment$2(AllDoctorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.delayHandler.sendEmptyMessageDelayed(1, 500);
    }
}
