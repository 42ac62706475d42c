/*
 * Handles an archives reply; a failure shows the error content as a toast, and a successful reply
 * makes no visible change.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class ArchivesResponseHandler extends CustomAsyncResponehandler {
	final ArchivesActivity activity;

	ArchivesResponseHandler(ArchivesActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (baseModel.isStatus()){

		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
	}

}
