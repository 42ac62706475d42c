/*
 * Handles the authentication submit reply. A non-null reply with a success status sets the
 * doctor's verify status to 2, saves the info through the activity and shows a long toast; a
 * failure toasts the error content.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.Toast;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class SubmitAuthHandler extends CustomAsyncResponehandler {
	final AtInfoActivity activity;

	SubmitAuthHandler(AtInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (null != baseModel) {
			if (baseModel.isStatus()) {
				AtInfoActivity.getDocInfo(activity).setVerifyStatus(2);
				activity.updataDocInfo(AtInfoActivity.getDocInfo(activity));
				Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
	}
}
