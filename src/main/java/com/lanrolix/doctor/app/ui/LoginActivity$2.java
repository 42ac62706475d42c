/*
 * Handler for the login screen: every message it receives, whatever its what field or payload,
 * only calls the activity's dismissLoadingDialog.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Handler;
import android.os.Message;

class LoginActivity$2 extends Handler {
    final LoginActivity this$0;

    LoginActivity$2(final LoginActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this$0.dismissLoadingDialog();
    }
}
