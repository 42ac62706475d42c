/*
 * Runnable that, through its LoginActivity$1 owner, calls LoginActivity._access$200 on the
 * activity, then calls logout(null) on the application, then shows a fixed toast with the
 * application context (duration 0 is Toast.LENGTH_SHORT).
 */
package com.lanrolix.doctor.app.ui;

import android.widget.Toast;

import com.lanrolix.doctor.app.AppAplication;

class LoginActivity$1$1 implements Runnable {
    final LoginActivity$1 this$1;

    LoginActivity$1$1(final LoginActivity$1 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        LoginActivity._access$200(this$1.this$0);
        AppAplication.getApplication().logout(null);
        Toast.makeText(this$1.this$0.getApplicationContext(), "\u767b\u5f55\u5931\u8d25", 0).show();
    }
}
