/*
 * Carries one progress value from the download callback to the UI thread and writes it into the
 * activity's progress bar.
 */
package com.lanrolix.doctor.app.ui;

class ShowNormalFileProgressTask implements Runnable {

	private final ShowNormalFileCallback callback;
	private final int progress;

	ShowNormalFileProgressTask(ShowNormalFileCallback callBack, int progress) {
		this.callback = callBack;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.getProgressBar().setProgress(progress);
	}
}
