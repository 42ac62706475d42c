package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class UpdateCoupDeleteResponseHandler extends CustomAsyncResponehandler{

	private final UpdateCoupActivity activity;

	UpdateCoupDeleteResponseHandler(UpdateCoupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		// Only a true status toasts, closes the screen and sets isKonwDetails; a false status does
		// nothing visible.
		if (baseModel.isStatus()) {
			activity.showToast("删除成功");
			activity.finish();
			GlobleVariable.isKonwDetails = true;
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast("删除失败，网络超时");
	}
}
