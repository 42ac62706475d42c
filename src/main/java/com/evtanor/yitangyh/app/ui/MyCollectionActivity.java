/*
 * Shows three collection pages (knowledge, coup, discussion) in a pager, with a tab label per page
 * and a sliding indicator. initViews must run before bindViews, because bindViews uses the views
 * and the fragment list that initViews creates. Tapping a label moves the pager through
 * setTabSelection. Swiping reaches onPageScrolled and onPageSelected, which move the indicator and
 * recolour the labels.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.FragmentAdapter;
import com.evtanor.yitangyh.app.ui.fragment.MCCoupFragment;
import com.evtanor.yitangyh.app.ui.fragment.MCDisFragment;
import com.evtanor.yitangyh.app.ui.fragment.MCKnowledgeFragment;
import com.evtanor.yitangyh.widget.CustomViewPage;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Indicator under the labels. It is told how many tabs there are and follows the pager's
	 * scroll offset.
	 */
	private ScllorTabView mScllorTabView;
	private TextView tv_konw, tv_coup, tv_discussion;
	private CustomViewPage customViewPage;

	/**
	 * The order must match collectionFragmentList: the label at index i belongs to page i.
	 */
	private List<TextView> tvList;
	public ArrayList<Fragment> collectionFragmentList;
	private TitleBar titleBar;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initViews();
		bindViews();
	}

	public void initViews() {
		mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
		mScllorTabView.setSelectedColor(getResources().getColor(
				R.color.tab_textcolor_press), getResources().getColor(
				R.color.tab_textcolor_press));
		// Must equal the number of labels and fragments, which is three.
		mScllorTabView.setTabNum(3);

		titleBar = (TitleBar) getView(R.id.title);

		tv_konw = (TextView) getView(R.id.tv_konw);

		tv_coup = (TextView) getView(R.id.tv_coup);

		tv_discussion = (TextView) getView(R.id.tv_discussion);

		tvList = new ArrayList<TextView>();

		tvList.add(tv_konw);
		tvList.add(tv_coup);
		tvList.add(tv_discussion);

		customViewPage = (CustomViewPage) getView(R.id.my_collection_contexn);

		collectionFragmentList = new ArrayList<Fragment>();

		fragmentManager = getSupportFragmentManager();

		collectionFragmentList.add(new MCKnowledgeFragment());

		collectionFragmentList.add(new MCCoupFragment());

		collectionFragmentList.add(new MCDisFragment());

	}

	public void bindViews() {
		titleBar.setTitle("我的收藏");

		titleBar.setBackBtn2FinishPage(this);

		tv_konw.setOnClickListener(this);

		tv_coup.setOnClickListener(this);

		tv_discussion.setOnClickListener(this);

		customViewPage.setAdapter(new FragmentAdapter(fragmentManager,
				collectionFragmentList));

		// Selects the first page and colours its label before the page listener is registered.
		setTabSelection(0); // 初始化默认选择项目

		customViewPage.setOffscreenPageLimit(0);

		customViewPage.setTouchEvent(true);

		customViewPage.setOnPageChangeListener(this);
	}

	private void setTabSelection(int position) {
		// 切换页面
		customViewPage.setCurrentItem(position);
		// 修改字体颜色
		clearText(position);
	}

	/**
	 * Colours the label at selectedIndex with the pressed colour and all others with the normal
	 * colour. For example, index 1 highlights only tv_coup.
	 */
	private void clearText(int selectedIndex) {
		for (int i = 0; i < tvList.size(); i++) {
			if (i == selectedIndex) {
				tvList.get(i).setTextColor(
						getResColor(R.color.tab_textcolor_press));
			} else {
				tvList.get(i).setTextColor(
						getResColor(R.color.tab_textcolor_normal));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each label id maps to its page index in the same order as tvList.
		switch (view.getId()) {
		case R.id.tv_konw:
			setTabSelection(0);
			break;

		case R.id.tv_coup:
			setTabSelection(1);
			break;

		case R.id.tv_discussion:
			setTabSelection(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Passing the fractional offset lets the indicator track the finger during a swipe, not
		// only jump when a page settles.
		mScllorTabView.setOffset(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes do not go through setTabSelection, so the labels are recoloured here.
		clearText(position);
	}
}
