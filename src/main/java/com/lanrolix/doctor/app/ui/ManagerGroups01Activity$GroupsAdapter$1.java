/*
 * Click listener tied to one group row that keeps the row's position. A tap opens PopWindowUtils'
 * edit-text popup with the adapter's _access$300 value and the activity's _access$400 value.
 * ManagerGroups01Activity$GroupsAdapter$1$1 is passed as the popup's callback.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

import com.lanrolix.doctor.utils.PopWindowUtils;

class ManagerGroups01Activity$GroupsAdapter$1 implements View.OnClickListener {
    final ManagerGroups01Activity.GroupsAdapter this$1;
    final int val$position;

    ManagerGroups01Activity$GroupsAdapter$1(final ManagerGroups01Activity.GroupsAdapter adapter,
                                            final int position) {
        this$1 = adapter;
        val$position = position;
    }

    @Override
    public void onClick(View view) {
        PopWindowUtils.getInstance().showEditTextPop(ManagerGroups01Activity.GroupsAdapter._access$300(this$1), ManagerGroups01Activity._access$400(this$1.this$0), new ManagerGroups01Activity$GroupsAdapter$1$1(this));
    }
}
