/*
 * Runs the delayed list reloads for the system message screen. Message 0 resets the count to zero
 * and reloads from the start, message 1 loads more from the current count, and any other value is
 * ignored.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Handler;
import android.os.Message;

class SystemMsgHandler extends Handler{

	private final SystemMsgActivity activity;

	SystemMsgHandler(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.setPageCount(0);
			activity.getRefresh(activity.getPageCount());
			break;

		case 1:
			activity.getRefresh(activity.getPageCount());
			break;
		}
	}
}
