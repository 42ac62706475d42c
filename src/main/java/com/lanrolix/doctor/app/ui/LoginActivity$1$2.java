/*
 * Handles the reply to the login request. A null or unsuccessful reply, and any request failure,
 * is handed to the UI thread as a small Runnable that reports the message. On success the result
 * JSON becomes a DoctorLoginModel whose password is replaced by the outer val$md5Pwd. The model is
 * stored under "user" in the "saveInfo" preferences, and then one of four screens is opened based
 * on profile fields and verifyStatus.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.SharedPreferencesUtil;
import com.lanrolix.doctor.utils.StringUtils;

class LoginActivity$1$2 extends CustomAsyncResponehandler {
    final LoginActivity$1 this$1;

    LoginActivity$1$2(final LoginActivity$1 outer) {
        super();
        this$1 = outer;
    }

    @Override
    public void onSuccess(final ResponeModel baseModel) {
        if (baseModel == null || !baseModel.isStatus()) {
            this.this$1.this$0.runOnUiThread(new LoginActivity$1$2$1(this, baseModel));
            return;
        }
            String strJson = baseModel.getResult();
            DoctorLoginModel dlm = JsonUtil.convertJsonToObject(strJson,
                    DoctorLoginModel.class);
            dlm.setPassword(this$1.val$md5Pwd);
            SharedPreferencesUtil.saveObjectToShare(this$1.this$0, "saveInfo",
                    "user", dlm);
            LoginActivity._access$200(this$1.this$0);
            // Profile completeness wins over verification: if any one of profession, doctor name
            // or subject id is empty, FirstUseActivity opens whatever verifyStatus holds.
            if (StringUtils.isEmpty(dlm.getProfession())
                    || StringUtils.isEmpty(dlm.getDoctorName())
                    || StringUtils.isEmpty(dlm.getSubject_id())) {
                this$1.this$0.jump2Activity(null, FirstUseActivity.class);
            } else {
                if (dlm.getVerifyStatus() == 0) {//未提交认证信息
                    this$1.this$0.jump2Activity(null, FirstUseInfoActivity.class);
                } else if (dlm.getVerifyStatus() == 2){//待认证
                    this$1.this$0.jump2Activity(null, WaitActivity.class);
                } else {//认证成功
                    this$1.this$0.showToastInThread("登录成功");
                    this$1.this$0.jump2Activity(null, MainActivity.class);
                }

            }
            // Runs after each of the four jumps, so the login screen is finished on every
            // successful path.
            this$1.this$0.finish();

    }

	@Override
	public void onFailure(Throwable error, String content) {
		this$1.this$0.runOnUiThread(new LoginActivity$1$2$2(this, content));
	}
}
