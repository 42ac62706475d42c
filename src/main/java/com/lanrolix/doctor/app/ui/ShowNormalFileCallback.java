/*
 * Receives the download callbacks for the file shown by ShowNormalFileActivity and turns each
 * outcome into a Runnable posted through runOnUiThread, so that the success, progress and error
 * tasks touch the activity's views on the UI thread.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.EMCallBack;

class ShowNormalFileCallback implements EMCallBack {
	final ShowNormalFileActivity activity;

	ShowNormalFileCallback(ShowNormalFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ShowNormalFileOpenTask(this));
	}

	@Override
	public void onProgress(final int progress, String status) {
		activity.runOnUiThread(new ShowNormalFileProgressTask(this, progress));
	}

	@Override
	public void onError(int error, final String msg) {
		activity.runOnUiThread(new ShowNormalFileErrorTask(this, msg));
	}
	
}
