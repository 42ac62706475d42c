/*
 * Handler that turns message codes 0 and 1, the codes the two start listeners post, into a full
 * reload or a next-page fetch of the doctor list.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AllDoctorsFragment$3 extends Handler {
    final AllDoctorsFragment fragment;

    AllDoctorsFragment$3(AllDoctorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Refresh: resets the value through _access$002 to 0 and empties the list before
            // fetching. The adapter is notified and the refresh is marked complete in this same
            // pass, without waiting for the fetch.
            case 0:
                AllDoctorsFragment._access$002(fragment, 0);
                AllDoctorsFragment._access$100(fragment).clear();
                fragment.getAllDoctors(AllDoctorsFragment._access$000(fragment));
                AllDoctorsFragment._access$200(fragment).notifyDataSetChanged();
                AllDoctorsFragment._access$300(fragment).setRefreshSuccess("刷新完成");
                return;
            // Load more: fetches again with whatever value _access$000 holds now, leaving the list
            // as is.
            case 1:
                fragment.getAllDoctors(AllDoctorsFragment._access$000(fragment));
                return;
            default:
                return;
        }
    }
}
