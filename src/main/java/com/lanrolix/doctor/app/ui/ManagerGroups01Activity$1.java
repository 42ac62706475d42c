/*
 * Response handler that loads the doctor's groups. The result JSON is parsed into a list of
 * GetDoctorGroup and passed through the activity's filterList. That list then replaces the
 * contents of the collection returned by _access$000, and the adapter from _access$100 is
 * notified.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class ManagerGroups01Activity$1 extends CustomAsyncResponehandler {
    final ManagerGroups01Activity this$0;

    ManagerGroups01Activity$1(final ManagerGroups01Activity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        String strJson = baseModel.getResult();
        List<GetDoctorGroup> getDoctorGroups = JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class);
        // A null or empty parsed list leaves the groups already shown untouched instead of
        // clearing them.
        if (getDoctorGroups != null && getDoctorGroups.size() > 0) {
            ManagerGroups01Activity._access$000(this$0).clear();
            ManagerGroups01Activity._access$000(this$0).addAll(this$0.filterList(getDoctorGroups));
            ManagerGroups01Activity._access$100(this$0).notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The failure content is shown as it is and the current list is kept.
        this$0.showToast(content);
    }
}
