/*
 * Handles the title bar's right button for ChosePatients02Activity. It rebuilds the activity's
 * selected list from the adapter's temp list and prints each nickname. If anything is selected, it
 * copies the list into GlobleVariable.addTempList and finishes with RESULT_OK and "data" set to
 * true. Otherwise it shows a toast and the page stays open.
 */
package com.lanrolix.doctor.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.widget.TitleBar;

import java.util.ArrayList;

class ConfirmSelectionListener implements TitleBar.OnRightClickLinstener {
    final ChosePatients02Activity activity;

    ConfirmSelectionListener(ChosePatients02Activity activity)
    {
        this.activity = activity;
    }

    public void onclick() {
        if (ChosePatients02Activity.getSelectedList(activity).size() > 0) {
            // The list is emptied before addAll, so repeated clicks never stack copies of the same
            // selection.
            ChosePatients02Activity.getSelectedList(activity).clear();
        }
        ChosePatients02Activity.getSelectedList(activity).addAll(ChosePatients02Activity.getAdapter(
                activity).getTempList());
        for (int i = 0; i < ChosePatients02Activity.getSelectedList(activity).size(); i++) {
            String name = ChosePatients02Activity.getSelectedList(activity).get(i).getNickName();
            System.out.println(name);
        }
        if (ChosePatients02Activity.getSelectedList(activity).size() > 0) {
            // Created when null and cleared when not empty, so afterwards it holds exactly the
            // current selection.
            if (GlobleVariable.addTempList == null) {
                GlobleVariable.addTempList = new ArrayList<GroupItems>();
            } else if (GlobleVariable.addTempList.size() > 0) {
                GlobleVariable.addTempList.clear();
            }
            GlobleVariable.addTempList.addAll(ChosePatients02Activity.getSelectedList(activity));

            Intent intent = new Intent();
            intent.putExtra("data", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.showToast("您还没有选中任何人");
        }

    }
}
