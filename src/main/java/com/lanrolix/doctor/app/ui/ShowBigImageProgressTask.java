package com.lanrolix.doctor.app.ui;

/**
 * Updates the dialog text; with progress 42 the message ends in "42%".
 */
class ShowBigImageProgressTask implements Runnable{

	private final String text;
	private final ShowBigImageDownloadCallback callback;
	private final int progress;

	ShowBigImageProgressTask(ShowBigImageDownloadCallback callBack, String text, int progress) {
		this.callback = callBack;
		this.text = text;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.pd.setMessage(text + progress + "%");
	}
}
