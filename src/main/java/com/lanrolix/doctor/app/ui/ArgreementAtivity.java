/*
 * Shows the user agreement. The title bar gets the agreement title and a back button that closes
 * the screen, and the text view is filled with the agreement.txt asset read through the file
 * helper.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.utils.FileUtils;
import com.lanrolix.doctor.widget.TitleBar;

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
		String value = FileUtils.readFromAsset("agreement.txt", this);
		tvValue.setText(value);
	}
}
