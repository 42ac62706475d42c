/*
 * Handles the title bar's right button for ChoseContactActivity. It copies the adapter's checked
 * children into the shared GlobleVariable.addTempList, replacing what was there, then finishes
 * with RESULT_OK and the extra "data" set to true. If nothing is checked, it only shows a toast
 * and the page stays open.
 */
package com.lanrolix.doctor.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

class ConfirmCheckedListener implements TitleBar.OnRightClickLinstener {
    final ChoseContactActivity activity;

    ConfirmCheckedListener(ChoseContactActivity activity)
    {
        this.activity = activity;
    }

    public void onclick() {
        List<GroupItems> tempList = new ArrayList<GroupItems>();
        List<GroupItems> checkedChildren = ChoseContactActivity.getAdapter(activity).getCheckedChildren();
        if (checkedChildren != null && checkedChildren.size() > 0) {
            for (GroupItems childrenItem : checkedChildren) {
                tempList.add(childrenItem);
            }

            // The selection travels through this static list. The result intent carries only the
            // boolean flag.
            GlobleVariable.addTempList.clear();
            GlobleVariable.addTempList.addAll(tempList);

            Intent intent = new Intent();
            intent.putExtra("data", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.showToast("您还没有选中任何人");
        }
    }
}
