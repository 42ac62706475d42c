/*
 * Callback for resending the verification code. A true status is silent. A failed request shows
 * fixed text, and a null model or false status shows the server message or the same fallback.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class RegisterVcodeActivity$2 extends CustomAsyncResponehandler {
    final RegisterVcodeActivity activity;

    RegisterVcodeActivity$2(RegisterVcodeActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Throwable error, String content) {
        this.activity.showToast("重新获取验证码失败");
    }

    public void onSuccess(ResponeModel baseModel) {
        if ((baseModel == null) || (!baseModel.isStatus())) {
            this.activity.showToast(baseModel == null ? "重新获取验证码失败" : baseModel.getMsg());
        }
    }
}
