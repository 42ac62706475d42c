/*
 * A title-less dialog with a caption and a text field (dialog_setnick layout) and two buttons.
 * Either button reports its view id together with the field's current text to
 * SetNickDialogListener.
 */
package com.evtanor.yitangyh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanor.yitangyh.R;

public class SetNickAlerDialog extends Dialog implements View.OnClickListener{
	private SetNickDialogListener setNickDialogListener;
	private Context context;
	private TextView tv_title,tv_no,tv_yes;
	private EditText et;
	private String title;

	public interface SetNickDialogListener
	{
		void onSetNickDialogListener(int which, String et);
	}

	public SetNickAlerDialog(Context context)
	{
		super(context);
	}

	public SetNickAlerDialog(Context context, int theme)
	{
		super(context, theme);
	}

	protected SetNickAlerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor stores the caption and the listener. With the other constructors,
	 * onCreate sets a null title.
	 */
	public SetNickAlerDialog(Context context,
			String title,
			SetNickDialogListener setNickDialogListener)
	{
		super(context);

		this.setNickDialogListener = setNickDialogListener;
		this.context = context;
		this.title = title;

	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, which is the order the platform
		// requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setnick);
		tv_no = (TextView)findViewById(R.id.setNo);
		tv_yes = (TextView)findViewById(R.id.setYes);
		et = (EditText)findViewById(R.id.setNick);
		tv_title = (TextView)findViewById(R.id.dialog_title);
		tv_title.setText(title);
		tv_no.setOnClickListener(this);
		tv_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Sends the clicked view's id (setNo or setYes) and the text as typed. The dialog is not
		// dismissed here, so that is up to the listener.
		setNickDialogListener.onSetNickDialogListener(v.getId(),et.getText().toString());
		
	}
}
