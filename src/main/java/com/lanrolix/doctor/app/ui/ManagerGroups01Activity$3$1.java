/*
 * Confirm-button listener of the activity's group-name popup. It checks popEdit in three steps,
 * and only when all of them pass does it send UpdateDoctorGroup. That call carries a null group
 * id, the entered name, the current doctor's id, null user ids and "1", and its reply goes to
 * ManagerGroups01Activity$3$1$1.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.CommonUtils;

class ManagerGroups01Activity$3$1 implements View.OnClickListener {
    final ManagerGroups01Activity$3 this$1;
    final PopupWindow val$pop;

    ManagerGroups01Activity$3$1(final ManagerGroups01Activity$3 outer,
                                final PopupWindow pop) {
        this$1 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        if (!this$1.this$0.checkEditText(this$1.this$0.popEdit)) {
            this$1.this$0.showToast("请输入内容");
        } else {
            String content = this$1.this$0.popEdit.getText().toString();
            // Length is counted in Java chars: "abcdefghi" has 9 and is rejected here, with the
            // popup still open so the user can edit it.
            if (content.length() > 8) {
                this$1.this$0.showToast("长度超过限制");
            } else {
                // The popup closes before the validateStrByLength check, so a name that fails that
                // check shows its toast after the popup is gone.
                val$pop.dismiss();
                if (this$1.this$0.checkEditText(this$1.this$0.popEdit) && !CommonUtils.validateStrByLength(this$1.this$0.popEdit.getText().toString(), 24)) {
                    this$1.this$0.showToast("分组名不得超过8个汉字或24个字符");
                } else {
                    HttpRequest.getInstance(this$1.this$0).UpdateDoctorGroup(
                            null,
                            this$1.this$0.popEdit.getText().toString(),
                            this$1.this$0.getDoctorInfo().getDoctorId(), null,
                            "1", new ManagerGroups01Activity$3$1$1(this)
                    );
                }
            }
        }
    }
}
