/*
 * Replaces ChosePatients02Activity's group list with the groups parsed from the response's result
 * JSON, then refreshes the adapter. A failure shows the response content as a toast.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class GroupListHandler extends CustomAsyncResponehandler {
    final ChosePatients02Activity activity;

    GroupListHandler(ChosePatients02Activity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(ResponeModel baseModel) {
        String strJson = baseModel.getResult();
        // The list is cleared before the new groups are added, so a reload never duplicates
        // groups.
        if (ChosePatients02Activity.getGroupList(activity).size() > 0) {
            ChosePatients02Activity.getGroupList(activity).clear();
        }
        ChosePatients02Activity.getGroupList(activity).addAll(JsonUtil.convertJsonToList(strJson,
                GetDoctorGroup.class));
        ChosePatients02Activity.getAdapter(activity).notifyDataSetChanged();
    }

    public void onFailure(Throwable error, String content) {
        activity.showToast(content);
    }
}
