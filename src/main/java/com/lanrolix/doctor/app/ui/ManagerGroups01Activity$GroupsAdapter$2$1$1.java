/*
 * Cancel-button listener inside a row's delete popup; it only dismisses the captured PopupWindow,
 * so the group is neither deleted nor removed from the list.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class ManagerGroups01Activity$GroupsAdapter$2$1$1 implements View.OnClickListener {
    final ManagerGroups01Activity$GroupsAdapter$2$1 this$3;
    final PopupWindow val$pop;

    ManagerGroups01Activity$GroupsAdapter$2$1$1(final ManagerGroups01Activity$GroupsAdapter$2$1 outer,
                                                final PopupWindow pop) {
        this$3 = outer;
        val$pop = pop;
    }

    @Override
    public void onClick(View v) {
        val$pop.dismiss();
    }
}
