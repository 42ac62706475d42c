/*
 * Handles the result of uploading a certificate image. On a true status it shows the uploaded
 * bitmap in the certificate view, then stores the typed practice code and the returned url in the
 * doctor info.
 */
package com.lanrolix.doctor.app.ui;

import android.graphics.Bitmap;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

class FirstUseInfoActivity$4 extends CustomAsyncResponehandler
{
	final FirstUseInfoActivity activity;
	final Bitmap bitmap;

	FirstUseInfoActivity$4(FirstUseInfoActivity firstuseinfoactivity, Bitmap bitmap)
	{
		super();
		activity = firstuseinfoactivity;
		this.bitmap = bitmap;
	}

	/**
	 * Failures are ignored, so the certificate view keeps whatever image it had.
	 */
	public void onFailure(Throwable throwable, String content)
	{
	}

	public void onSuccess(ResponeModel basemodel)
	{
		if (basemodel.isStatus())
		{
			activity.getCertImageView().setImageBitmap(bitmap);
			try
			{
				// The result must be JSON with a url key. If parsing fails or the key is missing,
				// the bitmap is already shown but the certificate url is not stored.
				JSONObject jsonobject = new JSONObject(basemodel.getResult());
				activity.getDocInfo().setPracticeCode(activity.getPracticeCodeEdit().getText().toString());
				activity.getDocInfo().setPracticeCertificate(jsonobject.getString("url"));
			}
			catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		}
	}
}
