/*
 * Shows a titled page built on the agreement layout, whose back button finishes the activity.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.widget.TitleBar;

public class AboutUsAtivity extends BaseActivity {
	private TitleBar titleBar;
	private TextView tvValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The agreement layout is reused here; only the title is changed to the about text.
		setContentView(R.layout.activity_agreement);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.setting_tvAbout));
		titleBar.setBackBtn2FinishPage(this);
		tvValue = (TextView) getView(R.id.tvValue);

	}

}
