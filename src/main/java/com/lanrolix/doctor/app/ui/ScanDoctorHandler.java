package com.lanrolix.doctor.app.ui;

import android.os.Bundle;

import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

/**
 * Handles the reply to a scanned-code lookup. It opens the doctor detail page only when the result
 * parses into a Doctor.
 */
class ScanDoctorHandler extends CustomAsyncResponehandler {
    final CaptureActivity activity;

    ScanDoctorHandler(CaptureActivity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            String result = baseModel.getResult();
            Doctor doctor = JsonUtil.convertJsonToObject(result,
                    Doctor.class);
            // If the result does not parse, the scanner stays open and no toast is shown.
            if (doctor != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", activity.getType(doctor));
                bundle.putString("scan","scan");
                bundle.putSerializable("data", doctor);
                activity.jump2Activity(bundle, DoctorDetailActivity.class);
                // The scanner is finished after the jump, so pressing back from the detail page
                // skips it.
                activity.finish();
            }
        } else {
            // A null or unsuccessful reply closes the scanner, then shows a toast.
            activity.finish();
            activity.showToast("未识别");
        }
    }

    public void onFailure(Throwable error, String content) {
        activity.finish();
        activity.showToast("扫描失败");
    }
}
