package com.lanrolix.doctor.app.ui;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;
import com.evtanor.yitangyh.R;

import java.io.File;

/**
 * Download callback for the full-size image; every UI change is posted through runOnUiThread.
 */
class ShowBigImageDownloadCallback implements EMCallBack{

	final ShowBigImage activity;

	ShowBigImageDownloadCallback(ShowBigImage showBigImage) {
		this.activity = showBigImage;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ShowBigImageDownloadDoneTask(this));
	}

	@Override
	public void onError(int error, String msg) {
		EMLog.e("ShowBigImage", "offline file transfer error:" + msg);
		// Removes any partial file at the local path before the error task shows the default
		// image.
		File file = new File(activity.getLocalPath());
		if (file.exists() && file.isFile())
			file.delete();
		activity.runOnUiThread(new ShowBigImageDownloadErrorTask(this));
		
	}

	@Override
	public void onProgress(final int progress, final String status) {
		EMLog.d("ShowBigImage", "Progress: " + progress);
		// The label is read here and the percent is appended on the UI thread.
		final String str2 = activity.getResources().getString(R.string.Download_the_pictures_new);
		activity.runOnUiThread(new ShowBigImageProgressTask(this, str2, progress));
	}

}
