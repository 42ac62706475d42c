package com.lanrolix.doctor.app.ui;

import android.os.Bundle;

import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

/**
 * Same flow as ScanDoctorHandler, except that any successful reply opens the detail page.
 */
class ScanDoctorLenientHandler extends CustomAsyncResponehandler {
    final CaptureActivity activity;

    ScanDoctorLenientHandler(CaptureActivity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            String result = baseModel.getResult();
            Doctor doctor = JsonUtil.convertJsonToObject(result,
                    Doctor.class);
            // doctor is not checked here. Whatever the parse returned is passed to getType and
            // stored under "data".
            Bundle bundle = new Bundle();
            bundle.putInt("type", activity.getType(doctor));
            bundle.putString("scan", "scan");
            bundle.putSerializable("data", doctor);
            activity.jump2Activity(bundle, DoctorDetailActivity.class);
            activity.finish();
        } else {
            // A null or unsuccessful reply closes the scanner before the toast is shown.
            activity.finish();
            activity.showToast("未识别");
        }
    }

    public void onFailure(Throwable error, String content) {
        activity.finish();
        activity.showToast("扫描失败");
    }
}
