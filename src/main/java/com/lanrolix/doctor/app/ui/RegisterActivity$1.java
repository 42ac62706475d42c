/*
 * Callback for the request that sends a sign-up verification code. When the status is true, it
 * passes the typed phone and password to the code-entry screen. Otherwise it shows the server
 * message, or fallback text when the model is null.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class RegisterActivity$1 extends CustomAsyncResponehandler {
    final RegisterActivity activity;

    RegisterActivity$1(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Throwable error, String content) {
        this.activity.showToast("获取验证码失败");
    }

    public void onSuccess(ResponeModel baseModel) {
        if ((baseModel != null) && (baseModel.isStatus())) {
            Bundle bundle = new Bundle();
            // The fields are read when the response arrives, so any edits made while the request
            // was running are the values passed on.
            bundle.putString("phone", this.activity.edtphone.getText().toString());
            bundle.putString("pwd", this.activity.edtpwd.getText().toString());
            this.activity.jump2Activity(bundle, RegisterVcodeActivity.class);
        } else {
            this.activity.showToast(baseModel != null ? baseModel.getMsg() : "获取验证码失败");
        }
    }
}
