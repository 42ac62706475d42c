/*
 * Activity that only shows the medical-instructions layout; it sets the content view and adds no
 * behavior.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;

/**
 * 医嘱页面
 * 
 */
public class MedicalMattersActicity extends  BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalmatters);
		
		
	}

}
