/*
 * Handler that turns codes 0 and 1, the codes the start listeners post, into list UI updates.
 * Neither case fetches data.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class DataInfoFragment$4 extends Handler {
    final DataInfoFragment fragment;

    DataInfoFragment$4(DataInfoFragment dataInfoFragment) {
        this.fragment = dataInfoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Refresh only marks success; the data itself is loaded by the response handler.
                DataInfoFragment._access$100(fragment).setRefreshSuccess("刷新完成");
                return;
            case 1:
                // The adapter is notified before load-more stops, so the list shows current data
                // when the footer resets.
                fragment.adapter.notifyDataSetChanged();
                DataInfoFragment._access$100(fragment).stopLoadMore();
                return;
            default:
                return;
        }
    }
}
