/*
 * Handles the reply to an image upload from UpdateCoupActivity. When the status is successful, it
 * appends the url field from the result JSON to strList and adds a view showing the bitmap that
 * was sent.
 */
package com.lanrolix.doctor.app.ui;

import android.graphics.Bitmap;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCoupUploadResponseHandler extends CustomAsyncResponehandler{

	private final UpdateCoupActivity activity;
	private final Bitmap bitmap;

	UpdateCoupUploadResponseHandler(UpdateCoupActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (baseModel.isStatus()) {
			String url = "";
			try {
				// If parsing fails, the empty url is still appended and the bitmap view is still
				// added, so every successful reply produces one entry and one view.
				url = new JSONObject(baseModel.getResult()).getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.strList.add(url);
			activity.AddView(bitmap);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
