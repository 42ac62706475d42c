/*
 * Acts on the photo source chosen in a dialog. Item 0 calls the album helper with 1 when external
 * storage exists and otherwise warns, item 1 opens the camera, and any other index does nothing.
 */
package com.lanrolix.doctor.app.ui;

import android.content.DialogInterface;

import com.lanrolix.doctor.utils.FileUtils;
import com.lanrolix.doctor.utils.MediaUtil;

class PhotoChoiceListener implements DialogInterface.OnClickListener {
	final AtInfoActivity activity;
	PhotoChoiceListener(AtInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (FileUtils.isSDCardExisd()) {
				MediaUtil.searhcAlbum(activity, 1);
			} else {
				activity.showToast("SDCARD不存在！");
			}
			break;
		case 1:
			activity.openCamera();
			break;
		}
	}
}
