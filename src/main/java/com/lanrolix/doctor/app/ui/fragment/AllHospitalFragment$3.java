/*
 * Start listener for the hospital list that calls _access$000 on the fragment each time a start is
 * signalled.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class AllHospitalFragment$3 implements ZrcListView.OnStartListener {
    final AllHospitalFragment fragment;

    AllHospitalFragment$3(AllHospitalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Any return value of _access$000 is discarded.
        AllHospitalFragment._access$000(fragment);
    }
}
