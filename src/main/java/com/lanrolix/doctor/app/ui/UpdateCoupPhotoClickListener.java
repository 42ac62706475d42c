package com.lanrolix.doctor.app.ui;

import android.view.View;

class UpdateCoupPhotoClickListener implements View.OnClickListener {

	private final UpdateCoupActivity activity;

	UpdateCoupPhotoClickListener(UpdateCoupActivity updateCoupActivity) {
		this.activity = updateCoupActivity;
	}

	/**
	 * Tapping the chosen photo removes the current selection.
	 */
	@Override
	public void onClick(View view) {
		activity.clearSelectedImage();
	}
}
