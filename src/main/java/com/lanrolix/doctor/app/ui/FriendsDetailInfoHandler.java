/*
 * Fills the friends-detail screen from the server's doctor record: on a true status it stores the
 * Doctor as currentDoctor and writes its friend count, flower count, specialty and out time into
 * the activity's views.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class FriendsDetailInfoHandler extends CustomAsyncResponehandler
{

	DoctorFirendsDetailActivity activity;

	FriendsDetailInfoHandler(DoctorFirendsDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel)
	{
		// A false status leaves the views as they were; network failures are ignored too.
		if (baseModel.isStatus())
		{
			activity.currentDoctor = (Doctor) baseModel.getResultObject();
			activity.tvFriends.setText("    管理糖友 ("
					+ activity.currentDoctor.getFriendsNumber() + ")");
			activity.tvFlower.setText("收到鲜花 ("
					+ activity.currentDoctor.getFlowerNumber() + ")    ");
			activity.tvSpec.setText(activity.currentDoctor
					.getSpecialty());
			// Here the out time is set only when it is non-empty.
			String otime = activity.currentDoctor.getOutTime();
			if (otime != null && !otime.equals(""))
			{
				activity.setoutTime(otime);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
	}
}
