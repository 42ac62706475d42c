/*
 * Handles the server's reply to unbinding a doctor on the doctor-detail screen: a true status
 * deletes the EaseMob contact by user name and sends message 1 to the activity's handler, while a
 * null or false reply shows a failure toast.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

/**
 * 删除好友的 类
 */
class UnbindResponseHandler extends CustomAsyncResponehandler
{
	DoctorDetailActivity activity;

	Doctor tobeDeleteUser;

	UnbindResponseHandler(DoctorDetailActivity activity,
			Doctor tobeDeleteUser)
	{
		this.activity = activity;
		this.tobeDeleteUser = tobeDeleteUser;
	}

	@Override
	public void onSuccess(ResponeModel baseModel)
	{
		if (baseModel != null && baseModel.isStatus())
		{

			try
			{
				EMContactManager.getInstance().deleteContact(
						tobeDeleteUser.getUserName());
				activity.handler.sendEmptyMessage(1);
			} catch (EaseMobException e)
			{
				// If the contact delete throws, it is logged and message 1 is still sent, since the
				// server has already unbound.
				e.printStackTrace();
				activity.handler.sendEmptyMessage(1);
			}
		} else
		{
			activity.showToast("解除绑定失败");
		}
	}

	/**
	 * Network failures are ignored, so the screen gets neither a toast nor a handler message.
	 */
	@Override
	public void onFailure(Throwable error, String content)
	{
	}
}
