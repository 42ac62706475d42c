package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.app.AppAplication;
import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

/**
 * Response handler for a doctor list page. It appends the received doctors to the fragment's list,
 * skipping the one whose id matches _access$400's doctor id. It then publishes the list to the
 * application, stores its new size through _access$002, and ends or re-arms load-more depending on
 * page size.
 */
class AllDoctorsFragment$4 extends CustomAsyncResponehandler {
    final AllDoctorsFragment fragment;

    AllDoctorsFragment$4(AllDoctorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        List<Doctor> doctorlist = JsonUtil.convertJsonToList(baseModel.getResult(), Doctor.class);
        // A null parse result stops load-more without touching the list or the adapter.
        if (doctorlist == null || doctorlist.size() < 0) {
            AllDoctorsFragment._access$300(fragment).stopLoadMore();
            return;
        }
        for (Doctor dt : doctorlist) {
            // Entries whose id matches the current doctor id are not added.
            if (!dt.getId().equals(AllDoctorsFragment._access$400(fragment).getDoctorId())) {
                AllDoctorsFragment._access$100(fragment).add(dt);
            }
        }
        AllDoctorsFragment._access$200(fragment).notifyDataSetChanged();
        // The application gets the fragment's own list object, so later changes to that list go
        // with it.
        AppAplication.getApplication().setMyDoctorList(AllDoctorsFragment._access$100(fragment));
        AllDoctorsFragment._access$002(fragment, AllDoctorsFragment._access$100(fragment).size());
        // Uses the raw page size, before filtering. If pageSize were 10 and 10 rows came back with
        // one filtered out, the list grows by 9 but load-more stays on.
        if (doctorlist.size() < GlobleVariable.pageSize) {
            AllDoctorsFragment._access$300(fragment).stopLoadMore();
        } else {
            AllDoctorsFragment._access$300(fragment).setLoadMoreSuccess();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // On failure load-more stops and the list is left unchanged.
        AllDoctorsFragment._access$300(fragment).stopLoadMore();
    }
}
