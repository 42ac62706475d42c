/*
 * Shows the app's own version name, read from the package manager, under a titled bar whose back
 * button closes the screen.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 版本信息
 *
 *
 */
public class VersionMsgActivity extends BaseActivity {
	private TitleBar titleBar;
	private TextView tv_vname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		initViews();
		bindViews();
	}
	public void initViews() {
		titleBar=(TitleBar) getView(R.id.title);
		tv_vname=(TextView) getView(R.id.tv_vname);

		titleBar.setTitle("版本信息");
		titleBar.setBackBtn2FinishPage(this);

		try {
			// Flags 0 request only the basic package info. If the lookup throws, the error is
			// printed and the label keeps its layout text.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// Despite the local's name, this holds versionName, not versionCode.
			String  versionCode = info.versionName;
			tv_vname.setText("版本号： "+versionCode);


		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Left empty because initViews already does all the work for this screen.
	 */
	public void bindViews() {	

	}

}
