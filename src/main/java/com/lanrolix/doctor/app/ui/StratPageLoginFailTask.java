/*
 * Handles a failed login from the start page: it opens the login screen, logs the application out,
 * shows a 登录失败 toast and finishes the start page.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.Toast;

import com.lanrolix.doctor.app.AppAplication;

class StratPageLoginFailTask implements Runnable {

	private final StratPageLoginCallback callback;

	StratPageLoginFailTask(StratPageLoginCallback callBack) {
		this.callback = callBack;
	}

	@Override
	public void run() {
		callback.activity.jump2Login(null);
		AppAplication.getApplication().logout(null);
		Toast.makeText(callback.activity.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
		callback.activity.finish();
	}
}
