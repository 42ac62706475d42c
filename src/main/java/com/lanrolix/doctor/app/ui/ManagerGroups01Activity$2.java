/*
 * Right-button listener for the title bar; a tap only forwards to
 * ManagerGroups01Activity._access$200 on the owning activity.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class ManagerGroups01Activity$2 implements TitleBar.OnRightClickLinstener {
    final ManagerGroups01Activity this$0;

    ManagerGroups01Activity$2(final ManagerGroups01Activity activity) {
        this$0 = activity;
    }

    @Override
    public void onclick() {
        ManagerGroups01Activity._access$200(this$0);
    }
}
