/*
 * Runs on the UI thread after a successful download: it hands the activity's file to
 * FileUtils.openFile and then finishes the activity.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.util.FileUtils;

class ShowNormalFileOpenTask implements Runnable {

	private final ShowNormalFileCallback callback;

	ShowNormalFileOpenTask(ShowNormalFileCallback callBack) {
		this.callback = callBack;
	}

	@Override
	public void run() {
		FileUtils.openFile(callback.activity.getFile(), callback.activity);
		callback.activity.finish();
	}
}
