/*
 * Activity whose only behaviour is to show the activity_medicalmatters layout after the base
 * class's onCreate has run.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;

public class MedicalMattersActicity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_medicalmatters);
	}
}
