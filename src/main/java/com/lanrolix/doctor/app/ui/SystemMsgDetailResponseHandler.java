/*
 * Handles the response to the system message detail request. A failure shows the returned content
 * as a toast on the detail activity.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class SystemMsgDetailResponseHandler extends CustomAsyncResponehandler{

	private final SystemMsgDetailActivity activity;

	SystemMsgDetailResponseHandler(SystemMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
	}
}
