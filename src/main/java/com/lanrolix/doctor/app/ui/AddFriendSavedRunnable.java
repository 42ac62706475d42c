/*
 * Records a sent contact request locally on the UI thread: it builds a WAIT-status invite message
 * for the target doctor, saves it through a fresh DAO and tells the user the request awaits
 * approval.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.db.InviteMessgeDao;
import com.lanrolix.doctor.domain.InviteMessage;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.utils.JsonUtil;

class AddFriendSavedRunnable implements Runnable
{

	AddFriendRunnable parent;

	AddFriendSavedRunnable(AddFriendRunnable o)
	{
		parent = o;
		member = o.member;
		activity = o.activity;
	}

	@Override
	public void run()
	{
		activity.messgeDao = new InviteMessgeDao(activity);
		InviteMessage message = new InviteMessage();
		message.setFrom(member.getUserName());
		message.setStatus(InviteMessage.InviteMesageStatus.WAIT);
		// The reason holds the whole target doctor as JSON, not a text note.
		message.setReason(JsonUtil.convertObjectToJson(member));
		message.setTime(System.currentTimeMillis());
		activity.messgeDao.saveMessage(message);
		activity.showToast("发送请求成功,等待对方验证");
	}

	final Doctor member;
	final DoctorDetailActivity activity;

}
