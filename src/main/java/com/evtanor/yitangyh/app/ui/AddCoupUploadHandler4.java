package com.evtanor.yitangyh.app.ui;

import android.graphics.Bitmap;

import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

class AddCoupUploadHandler4 extends CustomAsyncResponehandler {
	final AddCoupActivity activity;
	final Bitmap bitmap;

	AddCoupUploadHandler4(AddCoupActivity activity,Bitmap bitmap){
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
        // Nothing is added when status is false, and onFailure does nothing.
        if (baseModel.isStatus()) {
            String picUrl = "";
            // If the result is not JSON or lacks "url", an empty string is still added and the
            // image still shown.
            try {
                JSONObject obj = new JSONObject(baseModel.getResult());
                picUrl = obj.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.strList.add( picUrl);
            activity.AddView(bitmap);
        }
	}

	@Override
	public void onFailure(Throwable error, String content) {

	}
}
