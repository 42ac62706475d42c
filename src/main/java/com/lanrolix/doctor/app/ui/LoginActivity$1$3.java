/*
 * Runnable that passes one fixed message to the activity's showToast and holds no other state.
 */
package com.lanrolix.doctor.app.ui;

class LoginActivity$1$3 implements Runnable {
    final LoginActivity$1 this$1;

    LoginActivity$1$3(final LoginActivity$1 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.showToast("\u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u9519\u8bef");
    }
}
