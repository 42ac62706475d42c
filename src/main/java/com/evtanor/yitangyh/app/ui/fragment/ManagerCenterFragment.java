/*
 * Hosts a two-page swipe view holding ManagerFragment and KnowledgeFragment, with two tab labels
 * above it and a ScllorTabView indicator. Tapping a label moves the pager to that label's index,
 * and dragging the pager slides the indicator. Selecting a page colours its label as pressed and
 * the other as normal. When the fragment's arguments carry GlobleVariable.GOINTENT_MANAGE under
 * GlobleVariable.GOINTENT_KEY, the pager switches to the second page one second after the view is
 * built.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.MyFragmentPagerAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class ManagerCenterFragment extends LazyFragment implements View.OnClickListener{
	private ArrayList<Fragment> fragmentsList;
	private List<TextView> textviews;
	private ScllorTabView mScllorTabView;	
	private TextView tv_tab_mng,tv_tab_tch;
	/**
	 * Each instance holds its own pager. It is replaced when this fragment's view is created, and
	 * the delayed jump and tab listeners act on that pager.
	 */
	private ViewPager mPager;//页卡内容
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_managercenter_layout);
		// initView must run before initData, which uses the mPager and fragmentsList created
		// there, and both must run before goIntent, whose delayed task moves the pager.
		initView();
		initData();
		//处理进入着intent数据
		goIntent();		
	}
	/**
	 * 处理进入着intent数据
	 * */
	private void goIntent()
	{
		try {
			Bundle extras=getArguments();
			if(extras!=null)
			{
				String gostr=extras.getString(GlobleVariable.GOINTENT_KEY);
				// If the key is missing, gostr is null; the NullPointerException from equals is
				// caught below, and the first page stays shown.
				if(gostr.equals(GlobleVariable.GOINTENT_MANAGE))
				{
				    Handler handler=new Handler();
				    handler.postDelayed(new Runnable()
					{
						@Override
						public void run() 
						{
							// Index 1 is the KnowledgeFragment, the second entry added in
							// initData; the jump runs 1000 ms later on the looper of the thread
							// that created the Handler.
							mPager.setCurrentItem(1);
						}
					},	1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	private void initView() {
		fragmentsList = new ArrayList<Fragment>();
		textviews = new ArrayList<TextView>();
		
		mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
		mScllorTabView.setSelectedColor(getResources().getColor(R.color.tab_textcolor_press), getResources().getColor(R.color.tab_textcolor_press));
		// Two tabs, matching the two labels and the two pages; labels must be added to textviews
		// in page order, since onPageSelected colours them by position.
		mScllorTabView.setTabNum(2);		
		tv_tab_mng = (TextView) findViewById(R.id.tv_tab_mng);
		tv_tab_tch= (TextView) findViewById(R.id.tv_tab_tch);
		tv_tab_mng.setOnClickListener(new MyOnClickListener(0));
		tv_tab_tch.setOnClickListener(new MyOnClickListener(1));
		textviews.add(tv_tab_mng);
		textviews.add(tv_tab_tch);
		
		mPager = (ViewPager) findViewById(R.id.vPager);//实例化ViewPager对象
	}
	private void initData() {
		ManagerFragment managerFragment = new ManagerFragment();
		KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
		fragmentsList.add(managerFragment);
		fragmentsList.add(knowledgeFragment);
		// Pages use the child fragment manager, so they are nested inside this fragment rather
		// than added to the activity.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));//为ViewPager设置适配器
		mPager.setCurrentItem(0);//设置当前页
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());//为ViewPager设置监听器
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		   private int index = 0;
		    public MyOnClickListener(int i) {
		        index = i;
		    }
		    @Override
		    public void onClick(View v) {
				mPager.setCurrentItem(index);
		}	
		}
	
	

	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Recolours every label: the one at the selected index gets the pressed colour, and
			// all others get the normal colour.
			for (int i = 0; i < textviews.size(); i++) {
				if (i == arg0) {
					textviews.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_press));
				} else {
					textviews.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_normal));
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			mScllorTabView.setOffset(position, positionOffset);//根据拖动界面，更新TabView
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	
}
