/*
 * A dialog offering two picture-source choices (camera or photo album) plus a cancel button, built
 * from the custom_camera_dialog layout. A click on any of the three options reports that view's
 * resource id to the CameraDialogListener.
 */
package com.evtanor.yitangyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;

/**
 * 摄像头拍照，或从相册选择
 */
public class CameraAlerdialog extends Dialog implements View.OnClickListener {

	//上下文
	private Context context;

	/**字符数组*/
	private String items[];

	/** 选择项事件监听*/
	private CameraDialogListener cameraDialogListener;

	public interface CameraDialogListener {
		void onCammerDialogItemListener(int index);
	}

	public CameraAlerdialog(Context context, int theme) {
		super(context, theme);
	}

	protected CameraAlerdialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor stores the context and the listener that onClick calls.
	 */
	public CameraAlerdialog(Context context,
							CameraDialogListener cameraDialogListener) {
		super(context);
		this.context = context;
		this.items = items;
		this.cameraDialogListener = cameraDialogListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_camera_dialog);
		setTitle("选择图片");
		TextView tv1 = (TextView) findViewById(R.id.tv_cammer);
		TextView tv2 = (TextView) findViewById(R.id.tv_photo);
		TextView tv3 = (TextView) findViewById(R.id.camer_cancel);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
	}

	/**
	 * Passes the clicked view's resource id (tv_cammer, tv_photo or camer_cancel), not a 0-based
	 * position, so callers compare the index against those R.id values. The dialog never dismisses
	 * itself, even for cancel, so closing it is left to the listener.
	 */
	public void onClick(View arg0) {
		cameraDialogListener.onCammerDialogItemListener(arg0.getId());
	}
}
