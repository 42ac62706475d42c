/*
 * Cancel-button listener of a group row's edit popup; it only dismisses the captured PopupWindow,
 * so no request is sent.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class ManagerGroups01Activity$GroupsAdapter$1$1$2 implements View.OnClickListener {
    final ManagerGroups01Activity$GroupsAdapter$1$1 this$3;
    final PopupWindow val$pop;

    ManagerGroups01Activity$GroupsAdapter$1$1$2(final ManagerGroups01Activity$GroupsAdapter$1$1 outer,
                                                final PopupWindow pop) {
        this$3 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        val$pop.dismiss();
    }
}
