/*
 * Runs the first step of password recovery. It validates the phone number and asks the server via
 * backPwd to send an SMS, keeping the verification code the server returns. It then compares the
 * typed code locally against that code. On a match it opens NewPsdActivity with flag "1" and the
 * mobile number. A 60-second countdown blocks resending meanwhile.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.GetVerifyCodeModel;
import com.evtanor.yitangyh.model.NewPsdModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TimeCount;
import com.evtanor.yitangyh.widget.TitleBar;

public class ForgetPsdActivity extends BaseActivity implements
		View.OnClickListener {
	private TimeCount time;
	private Button btnNext , btnGetSMS;
	private LinearLayout llPhone;
	private EditText etPhoneNum , etInputSMS;
	private TitleBar titleBar;
	/**
	 * verifyCode stays null until backPwd succeeds; the next button fails while it is null.
	 */
	private String verifyCode;
	GetVerifyCodeModel gc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpsd);
		initView();
		changeEditTextColor();
	}

	private void initView() {
		btnNext = (Button) getView(R.id.btnNext);
		btnNext.setOnClickListener(this);
		btnGetSMS = (Button)getView(R.id.btnGetSMS);
		btnGetSMS.setOnClickListener(this);
		// The countdown runs 60000 ms in 1000 ms ticks. The label shows whole seconds left, e.g.
		// 45000 ms gives "45秒后重发". onFinish restores the label and makes the button clickable
		// again.
		time = new TimeCount(60000, 1000){

			@Override
			public void onFinish() {
				btnGetSMS.setText(getString(R.string.forget_get_sms));
				btnGetSMS.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				btnGetSMS.setClickable(false);
				btnGetSMS.setText(millisUntilFinished/1000+"秒后重发");
			}
			
		};
		llPhone = (LinearLayout) getView(R.id.llPhone);
		etPhoneNum = (EditText) getView(R.id.etPhoneNum);
		etInputSMS = (EditText) getView(R.id.etInputSMS);
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.forgetpsd_title));
		titleBar.setBackBtn(new TitleBar.OnLeftClickLinstener() {
			@Override
			public void onclick() {
				finish();
			}
		});
	}

	private void changeEditTextColor() {
		etPhoneNum
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Highlights the phone row's background while its field has focus.
						if (hasFocus)
							llPhone.setBackgroundResource(R.drawable.blue_edittext_bg);
						else
							llPhone.setBackgroundResource(R.drawable.normal_edittext_bg);
					}
				});

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetSMS:
			// Network is checked first so no request or countdown starts offline.
			boolean networkConnected = CommonUtils.isNetWorkConnected(this);
			if(!networkConnected){
				showToast("网络异常");
				return;
			}
			// The number must be non-empty and pass isPhoneNumberValid2; otherwise a toast shows
			// and nothing is sent.
			if(checkEditText(etPhoneNum) && StringUtils.isPhoneNumberValid2(etPhoneNum.getText().toString())){
				
			}else {
				showToast("请输入正确的手机号");
				return;
			}
			if (checkEditText(etPhoneNum)) {
				// The countdown starts as soon as the request is issued, whatever the server
				// answers.
				sendNextRequest();
				/** 倒计时 */
				time.start();
			}
			break;
		case R.id.btnNext:
			// The typed code is compared case-insensitively with the code kept from the server.
			if (checkEditText(etInputSMS) && verifyCode != null
					&& verifyCode.equalsIgnoreCase(etInputSMS.getText().toString())) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				bundle.putString("mobile", etPhoneNum.getText().toString());
				jump2Activity(bundle, NewPsdActivity.class);
				finish();
			} else {
				shakeView(etInputSMS, 1000);
				showToast("验证失败,请核查输入内容");
			}

			break;

		}

	}

	private void sendNextRequest() {
		if (checkEditText(etPhoneNum)) {

			HttpRequest.getInstance(this).backPwd(
					etPhoneNum.getText().toString(),
					new CustomAsyncResponehandler() {

						@Override
						public void onSuccess(ResponeModel baseModel) {
							// On success the code from the result JSON is kept; on failure a
							// server message is shown only if present.
							if (baseModel != null && baseModel.isStatus()) {
								NewPsdModel npm = JsonUtil
										.convertJsonToObject(
												baseModel.getResult(),
												NewPsdModel.class);
								verifyCode = npm.getVerifyCode();
								
							} else if (baseModel != null
									&& !StringUtils.isEmpty(baseModel.getMsg())) {
								showToast(baseModel.getMsg());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							showToast(content);
						}

					});
		}
	}
}
