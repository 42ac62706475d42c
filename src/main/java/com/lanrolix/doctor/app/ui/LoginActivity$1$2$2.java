/*
 * Runnable posted to the UI thread when the login request fails; it passes the failure content to
 * showToast and then calls LoginActivity._access$200.
 */
package com.lanrolix.doctor.app.ui;

class LoginActivity$1$2$2 implements Runnable {
    final LoginActivity$1$2 this$2;
    final String val$content;

    @Override
    public void run() {
        this$2.this$1.this$0.showToast(val$content);
        LoginActivity._access$200(this$2.this$1.this$0);
    }

    LoginActivity$1$2$2(final LoginActivity$1$2 outer, final String content) {
        this$2 = outer;
        val$content = content;
    }
}
