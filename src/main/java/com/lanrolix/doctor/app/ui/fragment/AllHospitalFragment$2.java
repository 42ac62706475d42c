/*
 * Start listener for the hospital list whose callback takes no action when a start is signalled.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class AllHospitalFragment$2 implements ZrcListView.OnStartListener {
    final AllHospitalFragment fragment;

    AllHospitalFragment$2(AllHospitalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }
}
