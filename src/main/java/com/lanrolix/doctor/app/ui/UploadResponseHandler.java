/*
 * Records an uploaded picture's address for FirstUseActivity: the result JSON is parsed as an
 * UploadModel and its url is kept in imgPath, while a network failure shows the response content.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.UploadModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class UploadResponseHandler extends CustomAsyncResponehandler
{

	FirstUseActivity activity;

	UploadResponseHandler(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel)
	{
		UploadModel model = JsonUtil.convertJsonToObject(baseModel.getResult(),
				UploadModel.class);
		activity.imgPath = model.getUrl();
	}
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		activity.showToast(content);
	}
}
