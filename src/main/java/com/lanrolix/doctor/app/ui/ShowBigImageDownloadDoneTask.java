package com.lanrolix.doctor.app.ui;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.lanrolix.doctor.utils.ImageCache;

class ShowBigImageDownloadDoneTask implements Runnable {

	private final ShowBigImageDownloadCallback callback;

	ShowBigImageDownloadDoneTask(ShowBigImageDownloadCallback callBack) {
		this.callback = callBack;
	}

	@Override
	public void run() {
		// The screen's pixel size is the target size for the scaled decode.
		DisplayMetrics metrics = new DisplayMetrics();
		callback.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		callback.activity.bitmap = ImageUtils.decodeScaleImage(callback.activity.getLocalPath(), screenWidth, screenHeight);
		// If the file cannot be decoded, defaultRes is shown and isDownloaded is left unchanged.
		if (callback.activity.bitmap == null) {
			callback.activity.image.setImageResource(callback.activity.defaultRes);
		} else {
			callback.activity.image.setImageBitmap(callback.activity.bitmap);
			// Only a decoded bitmap is cached, keyed by its local path.
			ImageCache.getInstance().put(callback.activity.getLocalPath(), callback.activity.bitmap);
			callback.activity.isDownloaded = true;
		}
		// pd may be null here, so the dismiss is guarded.
		if (callback.activity.pd != null) {
			callback.activity.pd.dismiss();
		}
	}
}
