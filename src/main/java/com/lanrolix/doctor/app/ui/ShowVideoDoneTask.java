/*
 * Runs on the UI thread once the video download succeeds: it hides the loading view, resets the
 * progress bar to zero and plays the file at the activity's local path.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class ShowVideoDoneTask implements Runnable {

	private final ShowVideoCallback callback;

	ShowVideoDoneTask(ShowVideoCallback callBack) {
		this.callback = callBack;
	}

	@Override
	public void run() {
		callback.activity.getLoadingView().setVisibility(View.GONE);
		callback.activity.getProgressBar().setProgress(0);
		callback.activity.playVideo(callback.activity.getLocalPath());
	}
}
