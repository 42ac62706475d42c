/*
 * A two-button confirm dialog (cancel and countersign) showing a caller-supplied message from the
 * dialog_common layout. Every button click is forwarded to CommonDialogListener as the clicked
 * view's resource id.
 */
package com.evtanor.yitangyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;

public class CommonAlerDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private String items[];
	private CommonDialogListener cameraDialogListener;
	/**
	 * Stays empty unless the content constructor is used, in which case onCreate shows that text.
	 */
	String mcontent = "";
	public interface CommonDialogListener {
		void onCammerDialogItemListener(int index);
	}

	public CommonAlerDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CommonAlerDialog(Context context, boolean cancelable,
	 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor stores the message text and the listener that onClick calls.
	 */
	public CommonAlerDialog(String content, Context context, CommonDialogListener cameraDialogListener) {
		super(context);
		this.context = context;
		items = items;
		this.cameraDialogListener= cameraDialogListener;
		this.mcontent = content;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		TextView tv1 = (TextView) findViewById(R.id.cancel);
		TextView tv2 = (TextView) findViewById(R.id.countersign);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(mcontent);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Cancel dismisses the dialog before the listener runs, but the listener is still called
		// with the cancel id. The countersign button leaves the dialog open, so the listener must
		// close it.
		if(v.getId()==R.id.cancel){
			this.dismiss();
		}
		cameraDialogListener.onCammerDialogItemListener(v.getId());
}
}
