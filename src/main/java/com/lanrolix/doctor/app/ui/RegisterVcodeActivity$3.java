/*
 * Callback for the final sign-up request. A "200" code (compared case-insensitively) shows
 * success, sets the global RegYes flag, closes this screen, opens the first-use screen and passes
 * the result to the register-result handler. Any other code shows a server-error toast.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class RegisterVcodeActivity$3 extends CustomAsyncResponehandler {
    final RegisterVcodeActivity activity;

    RegisterVcodeActivity$3(RegisterVcodeActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Throwable error, String content) {
        // The raw failure content is shown as the toast text.
        this.activity.showToast(content);
    }

    public void onSuccess(ResponeModel baseModel) {
        baseModel.getResult();
        if ("200".equalsIgnoreCase(baseModel.getCode())) {
            this.activity.showToast("注册成功");
            GlobleVariable.RegYes = true;
            // finish only schedules the close, so the calls after it still run against this
            // activity.
            this.activity.finish();
            this.activity.jump2Activity(null, FirstUseActivity.class);
            RegisterVcodeActivity.handleRegisterResult(this.activity, baseModel.getResult());
        } else {
            this.activity.showToast("服务器异常");
        }
    }
}
