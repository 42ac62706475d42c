/*
 * Every message delivered to this handler makes the start page activity run its login check,
 * whatever the message's what value is.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Handler;
import android.os.Message;

class StratPageHandler extends Handler{
	private final StratPageActivity activity;

	StratPageHandler(StratPageActivity stratPageActivity) {
		this.activity = stratPageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.checkLogin();
	}
}
