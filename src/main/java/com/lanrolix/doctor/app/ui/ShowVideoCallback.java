/*
 * Receives the video download callbacks for ShowVideoActivity. Success and progress are posted to
 * the UI thread as tasks, while an error is only logged and deletes any partial file at the
 * activity's local path.
 */
package com.lanrolix.doctor.app.ui;

import android.util.Log;

import com.easemob.EMCallBack;

import java.io.File;

class ShowVideoCallback implements EMCallBack {
	final ShowVideoActivity activity;

	ShowVideoCallback(ShowVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ShowVideoDoneTask(this));
	}

	@Override
	public void onProgress(final int p, String status) {
		Log.d("ease", "video progress:" + p);
		activity.runOnUiThread(new ShowVideoProgressTask(this, p));
	}

	@Override
	public void onError(int error, String msg) {
		Log.e("###", "offline file transfer error:" + msg);
		File file = new File(activity.getLocalPath());
		if (file.exists()) {
			file.delete();
		}
	}
	
}
