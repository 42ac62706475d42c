/*
 * Hosts the doctor-search fragment under a "find peers" title, passing the intent's "keywordName"
 * extra to the fragment as an argument. initViews prepares a new fragment with that argument, and
 * bindViews either attaches it to the container or keeps the instance that was restored after
 * recreation.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.fragment.AllDoctorsFragment;
import com.evtanor.yitangyh.widget.TitleBar;

public class DoctorsWithHosptialActivity extends BaseActivity {
	private TitleBar titleBar;
	AllDoctorsFragment allDoctorsFragment;
	private String keywordName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctors_layout);
		initViews();
		bindViews();
	}

	public void initViews() {
		titleBar = (TitleBar) getView(R.id.titlebar);
		titleBar.setTitle("查找同行");
		titleBar.setBackBtn2FinishPage(this);

		// Null when the extra is absent; it is passed on unchanged.
		keywordName = getIntent().getStringExtra("keywordName");

		// Built on every create, even when bindViews later discards it in favour of a restored
		// instance.
		allDoctorsFragment = new AllDoctorsFragment();
		Bundle args = new Bundle();
		args.putString("keywordName", keywordName);
		allDoctorsFragment.setArguments(args);
	}

	public void bindViews() {
		// Adds a new fragment instance unless the fragment manager restored one.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AllDoctorsFragment) {
			// Points the field at the visible fragment; that instance keeps the arguments it was
			// restored with.
			allDoctorsFragment = (AllDoctorsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			return;
		}
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container, allDoctorsFragment)
				.show(allDoctorsFragment).commit();
	}
}
