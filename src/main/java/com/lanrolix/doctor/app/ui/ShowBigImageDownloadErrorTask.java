package com.lanrolix.doctor.app.ui;

class ShowBigImageDownloadErrorTask implements Runnable {

	private final ShowBigImageDownloadCallback callback;

	ShowBigImageDownloadErrorTask(ShowBigImageDownloadCallback callBack) {
		this.callback = callBack;
	}

	/**
	 * Runs on the UI thread: hides the progress dialog and falls back to defaultRes.
	 */
	@Override
	public void run() {
		callback.activity.pd.dismiss();
		callback.activity.image.setImageResource(callback.activity.defaultRes);
	}
}
