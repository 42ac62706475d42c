/*
 * Shows three guide images in a slideshow when the app is first opened. The isXIAOMI field picks
 * which set of three drawables is used. onCreate sets the layout, initViews builds the image list
 * and finds the slideshow view, and bindViews hands the list to that view.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	// true 时使用小米系列的引导页图片
	private boolean isXIAOMI = true;


	private SlideShowView slideShowView;
	private List<Integer> strList;

	/**
	 * Created in initViews but never filled or passed anywhere in this class.
	 */
	private List<String> strUrl;

	public void initViews() {
		strList = new ArrayList<Integer>();
		strUrl = new ArrayList<String>();
		if (isXIAOMI == true) {
			strList.add(Integer.valueOf(R.drawable.yh_xiaomi_lunach1));
			strList.add(Integer.valueOf(R.drawable.yh_xiaomi_lunach2));
			strList.add(Integer.valueOf(R.drawable.yh_xiaomi_lunach3));
		} else {
			strList.add(Integer.valueOf(R.drawable.lunach1));
			strList.add(Integer.valueOf(R.drawable.lunach2));
			strList.add(Integer.valueOf(R.drawable.lunach3));
		}
		// Must run after setContentView in onCreate, or the slideshow view cannot be found.
		slideShowView = (SlideShowView) this.getView(R.id.slideview);
	}

	public void bindViews() {
		// Reads both strList and slideShowView, so it needs initViews to have run first.
		slideShowView.setImage(strList, this, 1);
		slideShowView.setViewpageState(true, false, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// Only delegates, so no cleanup of the slideshow happens here.
		super.onDestroy();
	}

}
