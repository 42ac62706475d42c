/*
 * Posts one download progress value to the UI thread and sets it on the activity's progress bar.
 */
package com.lanrolix.doctor.app.ui;

class ShowVideoProgressTask implements Runnable {

	private final ShowVideoCallback callback;
	final int progress;

	ShowVideoProgressTask(ShowVideoCallback callBack, int progress) {
		this.callback = callBack;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.getProgressBar().setProgress(progress);
	}
}
