package com.evtanor.yitangyh.app.ui;

import android.graphics.Bitmap;

import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same handling as the other upload callback: a success status stores the "url" and shows this
 * bitmap.
 */
class UpdateCoupActivity$6 extends CustomAsyncResponehandler {

    final UpdateCoupActivity activity;
    final Bitmap bitmap;

    UpdateCoupActivity$6(UpdateCoupActivity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel.isStatus()) {
            // Stays empty if the JSON lacks "url", yet is still added so strList matches the added
            // views.
            String photoId = "";
            try {
                photoId = (new JSONObject(baseModel.getResult())).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.strList.add(photoId);
            activity.AddView(bitmap);
        }
    }

    /**
     * Failures are ignored, so neither the list nor the views change.
     */
    public void onFailure(Throwable throwable, String s) {
    }
}
