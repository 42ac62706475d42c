package com.lanrolix.doctor.app.ui;

import android.view.View;

import com.lanrolix.doctor.widget.CameraAlerdialog;

class UpdateCoupAddClickListener implements View.OnClickListener {

	private final UpdateCoupActivity activity;

	UpdateCoupAddClickListener(UpdateCoupActivity updateCoupActivity) {
		this.activity = updateCoupActivity;
	}

	@Override
	public void onClick(View v) {
		// A child count below 2 opens the camera dialog; with one non-image child, this allows a
		// single picture.
		if (activity.getImageContainer().getChildCount() - 1 < 1) {
			activity.setCameraDialog(new CameraAlerdialog(activity, activity));
			activity.getCameraDialog().show();
		} else {
			activity.showToast("只能选择一张图");
		}
	}
}
