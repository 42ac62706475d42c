/*
 * Broadcast receiver that reloads the fragment's group list for every intent it receives. Which
 * actions reach it depends on the filter it is registered with.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ManagerFragment$4 extends BroadcastReceiver {
    final ManagerFragment fragment;

    ManagerFragment$4(ManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        ManagerFragment.loadGroups(fragment);
    }
}
