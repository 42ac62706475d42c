package com.lanrolix.doctor.app.ui;

import android.graphics.Bitmap;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a certificate image upload reply. On a success status it shows the bitmap, then records
 * the field's practice code and the result's url on the doctor info; failures are ignored.
 */
class PracticeCertificateUploadHandler extends CustomAsyncResponehandler {
	final Bitmap bitmap;
	final AtInfoActivity activity;

	PracticeCertificateUploadHandler(AtInfoActivity activity, Bitmap bitmap){
		this.activity = activity;
		this.bitmap = bitmap;
	}
	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (baseModel.isStatus()) {
			AtInfoActivity.getAvatarView(activity).setImageBitmap(bitmap);
			try {
				// Parsing comes after the image update, so bad JSON leaves the image shown with no
				// fields set, while a missing url key still keeps the new code.
				JSONObject jsonObject = new JSONObject(baseModel.getResult());
				AtInfoActivity.getDocInfo(activity).setPracticeCode(AtInfoActivity.getPracticeCodeView(activity).getText().toString());
				AtInfoActivity.getDocInfo(activity).setPracticeCertificate(jsonObject.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
