/*
 * Picture-source chooser for the activity's dialog. Item 0 opens the album, passing 1, but only
 * when external storage exists and a toast otherwise. Item 1 opens the camera, and any other index
 * does nothing.
 */
package com.lanrolix.doctor.app.ui;

import android.content.DialogInterface;

import com.lanrolix.doctor.utils.FileUtils;
import com.lanrolix.doctor.utils.MediaUtil;

class FirstUseInfoActivity$3
	implements android.content.DialogInterface.OnClickListener
{
	final FirstUseInfoActivity activity;

	FirstUseInfoActivity$3(FirstUseInfoActivity firstuseinfoactivity)
	{
		super();
		activity = firstuseinfoactivity;
	}

	public void onClick(DialogInterface dialoginterface, int which)
	{
		switch (which)
		{
		default:
			return;

		case 0:
			if (FileUtils.isSDCardExisd())
			{
				MediaUtil.searhcAlbum(activity, 1);
				return;
			} else
			{
				activity.showToast("SDCARD\u4E0D\u5B58\u5728\uFF01");
				return;
			}

		case 1:
			activity.openCamera();
			break;
		}
	}
}
