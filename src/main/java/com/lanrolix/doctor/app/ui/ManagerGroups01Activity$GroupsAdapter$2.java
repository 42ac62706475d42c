/*
 * Delete-button listener for one group row that holds the row position. A tap opens
 * PopWindowUtils' delete popup with the activity and its _access$400 value.
 * ManagerGroups01Activity$GroupsAdapter$2$1 is passed as the callback.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

import com.lanrolix.doctor.utils.PopWindowUtils;

class ManagerGroups01Activity$GroupsAdapter$2 implements View.OnClickListener {
    final ManagerGroups01Activity.GroupsAdapter this$1;
    final int val$position;

    ManagerGroups01Activity$GroupsAdapter$2(final ManagerGroups01Activity.GroupsAdapter adapter,
                                            final int position) {
        this$1 = adapter;
        val$position = position;
    }

    @Override
    public void onClick(View view) {
        PopWindowUtils.getInstance().showDeletePop(this$1.this$0, ManagerGroups01Activity._access$400(this$1.this$0), new ManagerGroups01Activity$GroupsAdapter$2$1(this));
    }
}
