/*
 * Confirm-button listener of the edit popup opened from one group row. If popEdit has text, it
 * closes the popup and joins the user ids of that group's children into one string. It then sends
 * UpdateDoctorGroup with the row's group id, the new text, the group's doctor id, those ids and
 * "1".
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.StringUtils;

import java.util.List;

class ManagerGroups01Activity$GroupsAdapter$1$1$1 implements View.OnClickListener {
    final ManagerGroups01Activity$GroupsAdapter$1$1 this$3;
    final PopupWindow val$pop;

    ManagerGroups01Activity$GroupsAdapter$1$1$1(final ManagerGroups01Activity$GroupsAdapter$1$1 outer,
                                                final PopupWindow pop) {
        this$3 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        if (!this$3.this$2.this$1.this$0.checkEditText(this$3.this$2.this$1.this$0.popEdit)) {
            this$3.this$2.this$1.this$0.showToast("请输入内容");
        } else {
            val$pop.dismiss();
            // The group is read from the adapter's list at val$position, the row index held by
            // ManagerGroups01Activity$GroupsAdapter$1.
            List<GroupItems> groupsList = ((GetDoctorGroup) ManagerGroups01Activity.GroupsAdapter._access$500(this$3.this$2.this$1).get(this$3.this$2.val$position)).getChild();
            String userIds = null;
            for (int i = 0; i < groupsList.size(); i++) {
                String id = groupsList.get(i).getUserId();
                if (!StringUtils.isEmpty(id)) {
                    // Empty ids are skipped and each kept id ends in a semicolon: children with
                    // ids "a", "" and "b" give "a;b;". With no non-empty id the value stays null,
                    // not an empty string.
                    userIds = (userIds == null ? "" : userIds) + id + ";";
                }
            }
            // popEdit is checked again after the popup is dismissed, and the request goes out only
            // if it still has text.
            if (this$3.this$2.this$1.this$0.checkEditText(this$3.this$2.this$1.this$0.popEdit)) {
                HttpRequest.getInstance(this$3.this$2.this$1.this$0).UpdateDoctorGroup(
                        ((GetDoctorGroup) ManagerGroups01Activity.GroupsAdapter._access$500(this$3.this$2.this$1).get(this$3.this$2.val$position)).getId(),
                        this$3.this$2.this$1.this$0.popEdit.getText().toString(),
                        ((GetDoctorGroup) ManagerGroups01Activity.GroupsAdapter._access$500(this$3.this$2.this$1).get(this$3.this$2.val$position)).getDoctorId(),
                        userIds,
                        "1", new ManagerGroups01Activity$GroupsAdapter$1$1$1$1(this)
                );
            }
        }
    }
}
