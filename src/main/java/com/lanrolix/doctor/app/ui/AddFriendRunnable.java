/*
 * Sends a contact request to a chosen doctor through the EaseMob contact manager, then hands off
 * to AddFriendSavedRunnable on the UI thread; an EaseMobException instead ends in a toast with its
 * message.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class AddFriendRunnable implements Runnable
{

	DoctorDetailActivity activity;

	Doctor member;

	AddFriendRunnable(DoctorDetailActivity activity, Doctor doctor)
	{
		this.activity = activity;
		member = doctor;
	}

	@Override
	public void run()
	{
		try
		{
			Date nowdate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String format = simpleDateFormat.format(nowdate);
			// The timestamp is written into currentDoctor before it is serialized, so the JSON
			// request reason carries the send time.
			activity.currentDoctor.setCreateDate(format);
			EMContactManager.getInstance().addContact(member.getUserName(),
					JsonUtil.convertObjectToJson(activity.currentDoctor));
			activity.runOnUiThread(new AddFriendSavedRunnable(this));
		} catch (EaseMobException e)
		{
			e.printStackTrace();
			activity.showToastInThread("请求添加好友失败:" + e.getMessage());
		}
	}
}
