/*
 * Runs on the UI thread after a failed download: it removes any file left at the activity's target
 * path, shows the failure text followed by the library's message, and closes the activity.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.Toast;

import com.evtanor.yitangyh.R;

class ShowNormalFileErrorTask implements Runnable {

	private final ShowNormalFileCallback callback;
	private final String msg;

	ShowNormalFileErrorTask(ShowNormalFileCallback callBack, String msg) {
		this.callback = callBack;
		this.msg = msg;
	}

	@Override
	public void run() {
		// The file is deleted only when it is a regular file, so a null file, a missing path or a
		// directory is left alone.
		if (callback.activity.getFile() != null && callback.activity.getFile().exists()
				&& callback.activity.getFile().isFile()) {
			callback.activity.getFile().delete();
		}
		String str4 = callback.activity.getResources().getString(R.string.Failed_to_download_file);
		Toast.makeText(callback.activity, str4 + msg, Toast.LENGTH_SHORT).show();
		callback.activity.finish();
	}
}
