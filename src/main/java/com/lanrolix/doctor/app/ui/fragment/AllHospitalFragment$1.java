/*
 * Response handler for the hospital list. It parses the result into Hospital objects and appends
 * them to the fragment's hospitalList, then refreshes its adapter. A null model or false status
 * shows the message as a long Toast. An empty result string or empty parsed list changes nothing.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.widget.Toast;

import com.lanrolix.doctor.model.Hospital;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.StringUtils;

import java.util.List;

class AllHospitalFragment$1 extends CustomAsyncResponehandler {
    final AllHospitalFragment fragment;

    AllHospitalFragment$1(AllHospitalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (baseModel == null || !baseModel.isStatus()) {
            // The literal 1 is Toast.LENGTH_LONG; a null model gives a null message text.
            Toast.makeText(fragment.getActivity(), baseModel == null ? null : baseModel.getMsg(), 1).show();
            return;
        }
        String result = baseModel.getResult();
        if (!StringUtils.isEmpty(result)) {
            List<Hospital> hospitals = JsonUtil.convertJsonToList(result, Hospital.class);
            if (hospitals != null && hospitals.size() > 0) {
                // Appends rather than replaces, so calling this twice lists the same hospitals
                // twice.
                fragment.hospitalList.addAll(hospitals);
                fragment.allHospitalAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}
