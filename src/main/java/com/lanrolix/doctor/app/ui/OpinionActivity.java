/*
 * Feedback screen: the title bar's right text button submits the content and phone fields for the
 * logged-in doctor. The page closes once the server reports success, and stays open on failure.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.StringUtils;
import com.lanrolix.doctor.widget.TitleBar;

/**
 * 意见反馈界面
 */
public class OpinionActivity extends BaseActivity implements
		TitleBar.OnRightClickLinstener {

	private TitleBar titleBar;
	private EditText etContent;
	private EditText etPhone;
	private DoctorLoginModel dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_opinion);
		// initViews must run before bindViews, because bindViews uses the title bar that initViews
		// looks up.
		initViews();
		bindViews();
	}

	public void initViews() {
		dm = getDoctorInfo();
		titleBar = (TitleBar) getView(R.id.title);
		etContent = (EditText) getView(R.id.et_opincontent);
		etPhone = (EditText) getView(R.id.et_opin_phone);

	}

	public void bindViews() {
		titleBar.setTitle("意见反馈");
		titleBar.setBackBtn2FinishPage(this);
		// Registers this activity as the right-button listener, so taps land in onclick below.
		titleBar.setRightText("提交", this);
	}

	@Override
	public void onclick() {
		// Only the content is required; the phone text is passed as it is, even when empty.
		if (!StringUtils.isEmpty(etContent.getText().toString())) {
			postContent(etContent.getText().toString(), etPhone.getText()
					.toString());
		} else {
			showToast("请输入内容后重试");
		}
	}

	private void postContent(String content, String phone) {
		HttpRequest.getInstance(this).postOpinion(dm.getDoctorId(), content,
				phone, new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						OpinionActivity.this.showToast(baseModel.getMsg());
						OpinionActivity.this.finish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The server's own error text is not shown; a fixed retry message appears
						// and the page stays open.
						OpinionActivity.this.showToast("网络不好，请重试");
					}
				});
	}

}
