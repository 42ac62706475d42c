/*
 * When pull to refresh starts, sends message 0 to the activity's delay handler after one second,
 * which then resets the count and reloads from the start.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class SystemMsgRefreshListener implements ZrcListView.OnStartListener{

	private final SystemMsgActivity activity;

	SystemMsgRefreshListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}

	@Override
	public void onStart() {
		activity.delayHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
