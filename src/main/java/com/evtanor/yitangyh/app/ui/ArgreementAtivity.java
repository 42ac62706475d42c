/*
 * Displays the user agreement by reading the asset file agreement.txt through
 * FileUtils.readFromAsset into tvValue, under a title bar whose back button finishes the page.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 用户协议页面
 */
public class ArgreementAtivity extends BaseActivity {
	private TitleBar titleBar;

	private TextView tvValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.agreenment_title));
		titleBar.setBackBtn2FinishPage(this);
		tvValue = (TextView) getView(R.id.tvValue);
		String string = FileUtils.readFromAsset("agreement.txt", this);
		tvValue.setText(string);
	}
}
