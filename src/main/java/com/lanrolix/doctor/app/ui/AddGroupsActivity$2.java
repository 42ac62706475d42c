package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

/**
 * After a delete succeeds, group lists are flagged for refresh before the screen closes. A refused
 * delete only says so; a failure has no handling.
 */
class DeleteGroupResponseHandler extends CustomAsyncResponehandler {
	final AddGroupsActivity activity;

	DeleteGroupResponseHandler(AddGroupsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		if (!baseModel.isStatus()) {
			activity.showToast("删除失败");
			return;
		}
		activity.showToast("删除成功");
		GlobleVariable.isNeedRefreshGroup = true;
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}

}
