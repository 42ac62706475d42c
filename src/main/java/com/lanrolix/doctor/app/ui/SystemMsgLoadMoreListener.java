/*
 * When the list starts loading more, sends message 1 to the activity's delay handler after one
 * second, which then fetches from the current item count.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class SystemMsgLoadMoreListener implements ZrcListView.OnStartListener{

	private final SystemMsgActivity activity;
	
	SystemMsgLoadMoreListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public void onStart() {
		activity.delayHandler.sendEmptyMessageDelayed(1, 1000);
	}
}
