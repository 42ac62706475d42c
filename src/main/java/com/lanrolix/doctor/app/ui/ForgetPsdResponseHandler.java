/*
 * Handles a network reply for ForgetPsdActivity: on success it parses the result JSON into a
 * NewPsdModel and stores its verify code on the activity, and on failure it shows the error
 * content as a toast.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.NewPsdModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class ForgetPsdResponseHandler extends CustomAsyncResponehandler {
	final ForgetPsdActivity activity;

	ForgetPsdResponseHandler(ForgetPsdActivity forgetpsdactivity) {
		super();
		activity = forgetpsdactivity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		NewPsdModel npm = JsonUtil.convertJsonToObject(baseModel.getResult(),
				NewPsdModel.class);
		// If parsing gives null, the activity keeps its earlier verifyCode.
		if (npm == null) {
			return;
		}
		activity.verifyCode = npm.getVerifyCode();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
	}
}
