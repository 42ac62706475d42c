package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class UpdateCoupSubmitResponseHandler extends CustomAsyncResponehandler{

	private final UpdateCoupActivity activity;

	UpdateCoupSubmitResponseHandler(UpdateCoupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		// As with delete, only a true status closes and sets isKonwDetails; failures stay silent.
		if (baseModel.isStatus()) {
			activity.showToast("提交成功");
			activity.finish();
			GlobleVariable.isKonwDetails = true;
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
