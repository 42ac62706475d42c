/*
 * Starts picture capture for FirstUseActivity from the picture popup: row 0 takes a photo passing
 * 121, row 1 opens the album passing 123, and any other row does nothing, leaving the popup open.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.utils.CuttingPicturesUtil;

class PictureItemClickListener implements AdapterView.OnItemClickListener
{

	PictureListViewListener parent;

	PopupWindow pop;

	PictureItemClickListener(PictureListViewListener o, PopupWindow window)
	{
		parent = o;
		pop = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		switch (position)
		{
		case 0:
			// 拍照
			CuttingPicturesUtil.takePhoto(this.parent.activity, 121);
			pop.dismiss();
			break;
		case 1:
			// 从相册中选择
			pop.dismiss();
			CuttingPicturesUtil.searhcAlbum(this.parent.activity, 123);
			break;
		default:
			break;
		}
	}
}
