package com.evtanor.yitangyh.app.ui;

import android.graphics.Bitmap;

import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload callback tied to one bitmap. On a success status it records the returned "url" and adds
 * the bitmap's view.
 */
class UpdateCoupActivity$5 extends CustomAsyncResponehandler {

    final UpdateCoupActivity activity;
    final Bitmap bitmap;

    UpdateCoupActivity$5(UpdateCoupActivity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel.isStatus()) {
            // If "url" cannot be read, the empty string is still added, keeping one strList entry
            // per added view.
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
     * A failed upload adds nothing to strList and no view.
     */
    public void onFailure(Throwable throwable, String s) {
    }
}
