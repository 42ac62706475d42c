/*
 * Shows the logged-in doctor's announcement and lets the doctor write, save or delete it through
 * the server. onCreateView binds the widgets, then loads the doctor record saved in
 * SharedPreferences and draws it with updateUI. A button tap calls updateNotice, which sends
 * Java-escaped text to the server. On success, the same record is updated with the new text and
 * the device time, saved back, and drawn again.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.utils.StringUtils;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 公告
 *
 */
public class NoticeFragment extends Fragment implements View.OnClickListener {

	View mView;
	private TextView tv_content; // 公告内容
	private TextView tv_time; // 公告时间
	private TextView tv_name; // 医生名字
	private TextView tv_maxlines;
	private TextView tv_profession; // 医生职称
	private EditText edt_notice; // 写公告
	private Button btn_save; // 提交公告
	private Button btn_delete; // 删除公告
	private LinearLayout ll_isnull; // 有内容/无内容
	private DoctorLoginModel dm;

	/**
	 * Only the counter's colour switch reads this field; the save check in onClick and the "/140"
	 * label use their own literal 140.
	 */
	private final int maxlength = 140; // 设置最大输入字数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.fragment_notice_layout, container,
				false);
		// initView must come first, because updateUI writes to the widgets it looks up.
		initView();
		initData();
		return mView;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		tv_time = (TextView) mView.findViewById(R.id.tv_time);
		tv_maxlines = (TextView) mView.findViewById(R.id.tv_maxlines);
		tv_profession = (TextView) mView.findViewById(R.id.tv_profession);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		edt_notice = (EditText) mView.findViewById(R.id.edt_notice);
		btn_save = (Button) mView.findViewById(R.id.btn_save);
		btn_delete = (Button) mView.findViewById(R.id.btn_delete);
		ll_isnull = (LinearLayout) mView.findViewById(R.id.ll_isnull);
		initListener();
	}

	private void initListener() {
		btn_save.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		edt_notice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Closing the soft keyboard when the box loses focus keeps it from covering the
				// buttons; it uses the fragment root's window token.
				if (!hasFocus) {
					hideKeyboard();
				}
			}

			private void hideKeyboard() {
				if (!(edt_notice == null)) {
					InputMethodManager imanager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imanager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				}
			}
		});
		edt_notice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter only recolours and never trims: typing 141 characters shows
				// "141/140" in the max colour, and onClick then refuses to save.
				if (s.length() <= maxlength) {
					tv_maxlines.setTextColor(getResources().getColor(
							R.color.notic_tx_normal));
					tv_maxlines.setText(s.length() + "/140");
				} else {
					tv_maxlines.setTextColor(getResources().getColor(
							R.color.notic_tx_max));
					tv_maxlines.setText(s.length() + "/140");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		updateUI(getDoctorInfo());
	}

	/**
	 * 更新页面UI
	 */
	@SuppressWarnings("deprecation")
	private void updateUI(DoctorLoginModel dm) {
		String notice = StringEscapeUtils.unescapeJava(dm.getNotice());
		if (StringUtils.isEmpty(notice)) { // 无内容
			tv_content.setText("暂无公告显示");
			// With no notice, the name/time block is hidden and the editor is cleared; name, title
			// and time text keep whatever they held before.
			ll_isnull.setVisibility(View.GONE);
			edt_notice.setText("");
		} else { // 有内容
			ll_isnull.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(dm.getDoctorName())) {
				tv_name.setText(dm.getDoctorName());
			}
			tv_profession
					.setText(CommonUtils.getTextString(dm.getProfessionLabel()));
			edt_notice.setText(notice);
			tv_content.setText(notice);
			// A time of 0 means no time was recorded, so the label keeps its previous text.
			if (dm.getNoticeTime() != 0) {
				tv_time.setText(""
						+ DateUtil.getLong2FormatDate(dm.getNoticeTime(),
								"MM-dd HH:mm")); // 客户端系统时间
			}
		}
	}

	/**
	 * 获取当前用户信息
	 */
	public DoctorLoginModel getDoctorInfo() {
		// The record is kept in the "saveInfo" preferences under key "user"; updataDocInfo writes
		// to the same place.
		DoctorLoginModel dlm = (DoctorLoginModel) SharedPreferencesUtil
				.getObjectFromShare(getActivity(), "saveInfo",
						"user");
		return dlm;
	}

	/**
	 * 更新当前用户信息
	 */
	public void updataDocInfo(DoctorLoginModel dModel) {
		DoctorLoginModel dm = getDoctorInfo();
		// The server-side model may lack login credentials, so the stored user name and password
		// are copied over before the whole object replaces the saved one.
		dModel.setUserName(dm.getUserName());
		dModel.setPassword(dm.getPassword());
		SharedPreferencesUtil.saveObjectToShare(getActivity(),
				"saveInfo", "user", dModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// Deleting goes through the same update call as saving, sending a single space as the
			// content.
			updateNotice(" ");
			break;
		case R.id.btn_save:
			if (StringUtils.isEmpty(edt_notice.getText().toString())) {
				showToast("请先填写公告");
			} else if (edt_notice.getText().toString().length() <= 140) {
				updateNotice(edt_notice.getText().toString());
			} else {
				showToast("公告内容不能超过140个字");
			}
			break;
		}
	}

	/**
	 * 更新、删除公告 “ ”（一个空格）为删除
	 */
	public void updateNotice(final String content) {
		String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(content);
		HttpRequest.getInstance(getActivity()).updateNotice(
				getDoctorInfo().getDoctorId(), toServerUnicodeEncoded,
				new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						if (baseModel.isStatus()) {
							showToast(baseModel.getMsg());
							// A fresh copy is read from preferences, given the raw content and the
							// phone's current time, saved, then redrawn, so the screen matches
							// storage without reloading from the server.
							DoctorLoginModel doctorInfo = getDoctorInfo();
							doctorInfo.setNotice(content);
							doctorInfo.setNoticeTime(
									System.currentTimeMillis());
							updataDocInfo(doctorInfo);
							updateUI(doctorInfo);
						} else {
							showToast("操作失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast("操作失败");
					}
				});

	}

	private void showToast(String msg) {
		// Prefixing "" turns a null server message into the text "null" instead of passing null to
		// Toast.
		Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
	}

}
