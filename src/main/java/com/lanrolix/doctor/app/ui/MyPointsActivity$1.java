package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.TaskResult;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class MyPointsActivity$1 extends CustomAsyncResponehandler {
    final MyPointsActivity activity;

    MyPointsActivity$1(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        try {
            // Parse or lookup errors are caught and only logged, which leaves the shown points
            // unchanged.
            int point = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskResult.class).getMyIntegra();
            MyPointsActivity._access$000(this.activity).setText(point + "");
            // The fetched points are also saved into the cached doctor info through updataDocInfo.
            DoctorLoginModel model = this.activity.getDoctorInfo();
            model.setMyIntegra(point);
            this.activity.updataDocInfo(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        try {
            // On failure, falls back to the points stored in the cached doctor info.
            MyPointsActivity._access$000(this.activity).setText(this.activity.getDoctorInfo().getMyIntegra() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
