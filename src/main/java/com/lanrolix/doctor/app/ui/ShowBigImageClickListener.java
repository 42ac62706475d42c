package com.lanrolix.doctor.app.ui;

import android.view.View;

/**
 * Any tap on the attached view closes the big-image screen.
 */
class ShowBigImageClickListener implements View.OnClickListener{
	private final ShowBigImage activity;

	ShowBigImageClickListener(ShowBigImage showBigImage) {
		activity = showBigImage;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
