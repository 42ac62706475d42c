/*
 * Handles the server's doctor-verification reply on the first-use screen: success marks the mine
 * data for refresh, saves the activity's docInfo and opens FirstUseInfoActivity, while a failing
 * status shows its code and a network failure shows the response content.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class FirstUseResponseHandler extends CustomAsyncResponehandler
{

	FirstUseActivity activity;

	FirstUseResponseHandler(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel)
	{
		if (baseModel != null && baseModel.isStatus())
		{
			// 医生验证成功
			GlobleVariable.refreshMine = true;
			activity.updataDocInfo(activity.docInfo);
			activity.jump2Activity(null, FirstUseInfoActivity.class);
		} else if (baseModel != null)
		{
			activity.showToast("" + baseModel.getCode());
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		activity.showToast(content);
	}
}
