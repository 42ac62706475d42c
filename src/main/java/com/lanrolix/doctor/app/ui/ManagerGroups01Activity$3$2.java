/*
 * Cancel-button listener for the activity's group-name popup; it only dismisses the captured
 * PopupWindow and sends no request.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class ManagerGroups01Activity$3$2 implements View.OnClickListener {
    final ManagerGroups01Activity$3 this$1;
    final PopupWindow val$pop;

    ManagerGroups01Activity$3$2(final ManagerGroups01Activity$3 outer,
                                final PopupWindow pop) {
        this$1 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        val$pop.dismiss();
    }
}
