/*
 * Handles a template save reply: a success status toasts and closes the screen, a reply without it
 * changes nothing, and a failure toasts the error content.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class SaveTemplateResponseHandler extends CustomAsyncResponehandler {

	final AddMessageTemplate activity;

	SaveTemplateResponseHandler(AddMessageTemplate template){
		activity = template;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (baseModel.isStatus()){
			activity.showToast("保存成功");
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
	}
}
