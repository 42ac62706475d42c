/*
 * Runnable that LoginActivity$1$2 posts to the UI thread when the login response is null or has a
 * false status. It shows the model's message only when a model exists, and calls
 * LoginActivity._access$200 in both cases.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;

class LoginActivity$1$2$1 implements Runnable {
    final LoginActivity$1$2 this$2;
    final ResponeModel val$baseModel;

    @Override
    public void run() {
        if (val$baseModel != null) {
            this$2.this$1.this$0.showToast(val$baseModel.getMsg());
        }
        LoginActivity._access$200(this$2.this$1.this$0);
    }

    LoginActivity$1$2$1(final LoginActivity$1$2 outer, final ResponeModel baseModel) {
        this$2 = outer;
        val$baseModel = baseModel;
    }
}
