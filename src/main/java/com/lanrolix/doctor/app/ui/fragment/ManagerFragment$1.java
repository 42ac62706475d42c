/*
 * Handles the doctor-group list reply. The fragment's group list is created if missing and then
 * emptied, and the JSON is parsed into GetDoctorGroup objects. The parsed groups go into the
 * fragment and also into the shared GlobleVariable.groupList, so other code reading that list sees
 * the same groups. The adapter is then refreshed, and the empty view is shown when no groups
 * remain. On failure, the failure text is shown as a toast.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.app.ui.MainActivity;
import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

class ManagerFragment$1 extends CustomAsyncResponehandler {

    ManagerFragment$1(ManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(ResponeModel baseModel) {
        String strJson = baseModel.getResult();
        if (ManagerFragment.getGroups(fragment) == null) {
            ManagerFragment.setGroups(fragment, new ArrayList<>());
        }
        if (ManagerFragment.getGroups(fragment) != null && ManagerFragment.getGroups(fragment).size() > 0) {
            ManagerFragment.getGroups(fragment).clear();
        }
        List<GetDoctorGroup> getDoctorGroups = JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class);
        // The global list is cleared even when parsing yields nothing, so a reply with no groups
        // leaves both lists empty instead of keeping older entries.
        if (GlobleVariable.groupList == null) {
            GlobleVariable.groupList = new ArrayList<>();
        } else {
            GlobleVariable.groupList.clear();
        }
        if (getDoctorGroups != null && getDoctorGroups.size() > 0) {
            ManagerFragment.getGroups(fragment).addAll(getDoctorGroups);
            // Copies from the fragment list, so the two lists are separate but hold the same group
            // objects.
            GlobleVariable.groupList.addAll(ManagerFragment.getGroups(fragment));
        }
        ManagerFragment.getAdapter(fragment).notifyDataSetChanged();
        if (ManagerFragment.getGroups(fragment) != null && ManagerFragment.getGroups(fragment).size() > 0) {
            ManagerFragment.showEmptyView(fragment, false);
        } else {
            ManagerFragment.showEmptyView(fragment, true);
        }
    }

    public void onFailure(Throwable error, String content) {
        // getActivity() returns null once the fragment is detached, and in that case the toast is
        // skipped.
        MainActivity activity = (MainActivity) fragment.getActivity();
        if (activity != null) {
            activity.showToast(content);
        }
    }

    final ManagerFragment fragment;
}
