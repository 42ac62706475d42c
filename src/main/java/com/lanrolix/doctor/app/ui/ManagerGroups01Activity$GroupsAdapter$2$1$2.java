/*
 * Confirm-button listener of a row's delete popup. It reads the group at the captured row position
 * from the adapter's list and sends DeleteDoctorGroup with that group's id. The popup stays open
 * until ManagerGroups01Activity$GroupsAdapter$2$1$2$1 handles the reply, because only that handler
 * dismisses it.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.net.HttpRequest;

class ManagerGroups01Activity$GroupsAdapter$2$1$2 implements View.OnClickListener {
    final ManagerGroups01Activity$GroupsAdapter$2$1 this$3;
    final PopupWindow val$pop;

    ManagerGroups01Activity$GroupsAdapter$2$1$2(final ManagerGroups01Activity$GroupsAdapter$2$1 outer,
                                                final PopupWindow pop) {
        this$3 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        HttpRequest.getInstance(this$3.this$2.this$1.this$0).DeleteDoctorGroup(((GetDoctorGroup) ManagerGroups01Activity.GroupsAdapter._access$500(this$3.this$2.this$1).get(this$3.this$2.val$position)).getId(), new ManagerGroups01Activity$GroupsAdapter$2$1$2$1(this));
    }
}
