/*
 * Load-more start listener that posts message code 1 to the fragment's delayHandler after half a
 * second.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class DataInfoFragment$2 implements ZrcListView.OnStartListener {
    final DataInfoFragment fragment;

    DataInfoFragment$2(DataInfoFragment dataInfoFragment) {
        this.fragment = dataInfoFragment;
    }

    @Override
    public void onStart() {
        fragment.delayHandler.sendEmptyMessageDelayed(1, 500);
    }
}
