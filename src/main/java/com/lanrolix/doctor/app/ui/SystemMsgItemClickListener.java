/*
 * Opens the detail screen for a tapped system message. It then marks the message at the same
 * position as read in the list stored in shared preferences and writes that list back.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.view.View;

import com.lanrolix.doctor.model.SystemMsg;
import com.lanrolix.doctor.utils.SharedPreferencesUtil;
import com.lanrolix.doctor.zrclist.widget.ZrcListView;

import java.io.Serializable;
import java.util.List;

class SystemMsgItemClickListener implements ZrcListView.OnItemClickListener{

	private final SystemMsgActivity activity;

	SystemMsgItemClickListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The same position is used to index the stored list below, so both lists must hold the
		// same messages in the same order.
		bundle.putSerializable("data", (Serializable) activity.systemMsgList.get(position));
		activity.jump2Activity(bundle, SystemMsgDetailActivity.class);
		// 取出本地保存的消息列表
		List<SystemMsg> shared_systemMsgs = (List<SystemMsg>) SharedPreferencesUtil.getObjectFromShare(activity,
				"sysMsgListName", "getSysMsgListKEY");
		// The stored list is changed only when it exists and is non-empty, and the position must
		// also lie within it.
		if (shared_systemMsgs != null && shared_systemMsgs.size() > 0) {
			// 点击后修改已经读变量
			if (shared_systemMsgs.get(position).getIsRead() == 0) {
				shared_systemMsgs.get(position).setIsRead(1);
			}
		}
		SharedPreferencesUtil.saveObjectToShare(activity, "sysMsgListName", "getSysMsgListKEY",
				shared_systemMsgs);
	}
}
