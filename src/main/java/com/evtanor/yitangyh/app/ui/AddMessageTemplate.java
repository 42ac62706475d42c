/*
 * Lets the user write a message template or edit one passed in. When the activity receives a
 * MessageTemplate under the "data" extra, its content fills the text field. The title bar's
 * right-hand "保存" button sends the trimmed text, the doctor id and the template's id to
 * insertTMessageTemplate. Without a passed template the id sent is null. The page closes only on a
 * success response with a true status; a failure shows the returned content as a toast.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.MessageTemplate;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.widget.TitleBar;

public class AddMessageTemplate extends BaseActivity {

	private EditText etTemplate;

	/**
	 * Null when the activity starts without extras or without a "data" entry; initView fills it
	 * before the save button is wired.
	 */
	private MessageTemplate messageTemplate;

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmessagetemplate);
		initView();
	}

	private void initView() {
		etTemplate = (EditText) getView(R.id.etTemplate);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			messageTemplate = (MessageTemplate) bundle.getSerializable("data");
		}
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.msgtemplate));
		titleBar.setBackBtn2FinishPage(this);
		if (messageTemplate != null) {
			etTemplate.setText(messageTemplate.getContent());
		}
		titleBar.setRightText("保存", new TitleBar.OnRightClickLinstener() {

			@Override
			public void onclick() {
				// The click passes the field as it stands at click time, so the template read in
				// initView supplies the id.
				updateTemplate(messageTemplate);
			}
		});
	}

	private void updateTemplate(MessageTemplate messageTemplate) {
		// Nothing is sent unless checkEditText accepts the field; otherwise the user gets a prompt
		// toast instead.
		if (checkEditText(etTemplate)) {
			String tid = null;
			if (messageTemplate != null) {
				tid = messageTemplate.getCommonLanguageId();
			}
			HttpRequest.getInstance(this).insertTMessageTemplate(etTemplate.getText().toString().trim(),
					getDoctorInfo().getDoctorId(), tid, new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							// A success callback whose status is false leaves the page open and
							// shows no toast.
							if (baseModel.isStatus()) {
								showToast("保存成功");
								finish();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							showToast(content);
						}
					});
		} else {
			this.showToast("请输入内容");
		}
	}
}
