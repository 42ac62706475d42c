/*
 * Response handler for the doctor friends request. It parses the result into groups and builds a
 * DoctorFriendsAdapter from the children of the first group only. It installs that adapter on the
 * list from _access$300, then shows either the list or the _access$400 view.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.app.adapter.DoctorFriendsAdapter;
import com.lanrolix.doctor.app.ui.MainActivity;
import com.lanrolix.doctor.model.AndDoctorFriends;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.ArrayList;

class CommuicationFragment$1 extends CustomAsyncResponehandler {
    final CommuicationFragment fragment;

    CommuicationFragment$1(CommuicationFragment commuicationFragment) {
        this.fragment = commuicationFragment;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        String strJson = baseModel.getResult();
        // Both fields get fresh empty lists first, so an empty or unparsable result leaves
        // _access$100 empty rather than holding old data.
        CommuicationFragment._access$002(fragment, new ArrayList());
        CommuicationFragment._access$102(fragment, new ArrayList());
        CommuicationFragment._access$002(fragment, JsonUtil.convertJsonToList(strJson, AndDoctorFriends.class));
        // Only a non-null, non-empty parse result rebuilds the adapter. Otherwise the adapter set
        // earlier stays on the list.
        if (CommuicationFragment._access$000(fragment) != null && CommuicationFragment._access$000(fragment).size() > 0) {
            CommuicationFragment._access$000(fragment).clear();
            CommuicationFragment._access$100(fragment).clear();
            // The parsed list is cleared and refilled from a second parse of the same string.
            CommuicationFragment._access$000(fragment).addAll(JsonUtil.convertJsonToList(strJson, AndDoctorFriends.class));
            // Only the first group's children are shown. For example, a first group with 3
            // children makes _access$100 hold those 3 entries.
            CommuicationFragment._access$102(fragment, ((AndDoctorFriends) CommuicationFragment._access$000(fragment).get(0)).getChild());
            CommuicationFragment._access$202(fragment, new DoctorFriendsAdapter(fragment.getActivity(), CommuicationFragment._access$100(fragment)));
            CommuicationFragment._access$300(fragment).setAdapter(CommuicationFragment._access$200(fragment));
        }
        // Visibility values 8 and 0 are View.GONE and View.VISIBLE. A non-empty child list shows
        // the list and hides _access$400; an empty one does the reverse.
        if (CommuicationFragment._access$100(fragment) == null || CommuicationFragment._access$100(fragment).size() > 0) {
            CommuicationFragment._access$400(fragment).setVisibility(8);
            CommuicationFragment._access$300(fragment).setVisibility(0);
            return;
        }
        CommuicationFragment._access$400(fragment).setVisibility(0);
        CommuicationFragment._access$300(fragment).setVisibility(8);
    }

    /**
     * Requires the host activity to be MainActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        ((MainActivity) fragment.getActivity()).showToast(content);
    }
}
