/*
 * A banner view that puts a CustomViewPage above a row of indicator dots. setImage builds one page
 * image and one dot per item through ViewPageUtils, and setViewpageState then sets touch paging,
 * auto-play and looping. Auto-play runs a single-thread scheduled executor that advances
 * currentItem and posts to a Handler, which changes the page on the thread that created the view.
 * Settling at the last page either wraps to page 0 or opens LoginActivity and finishes the host
 * activity. setImage must run before the page, dot and timer methods, since they all read the
 * lists it fills.
 */
package com.evtanor.yitangyh.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.MyPagerAdapter;
import com.evtanor.yitangyh.app.ui.LoginActivity;
import com.evtanor.yitangyh.utils.ViewPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private Activity activity; // 用于页面跳转
	private List<?> list;
	private CustomViewPage viewPager;
	private ScheduledExecutorService scheduledExecutorService; // 定时任务执行
	private ArrayList<ImageView> imageViewlist;
	private LinearLayout linearlayout;
	private ArrayList<ImageView> dotImageViewlist; // 选中当前的页面点
	private ViewPageScorllLietener viewPageScorllLietener;
	private ViewPageUtils viewPageUtils;
	/**
	 * Written by both the timer thread and the page callbacks. It is read by the handler to decide
	 * which page to show.
	 */
	private int currentItem = 0; // 当前页面
	/**
	 * isSwitch is true while the pager is settling and false once a drag starts. isRepeat chooses
	 * between wrapping and leaving for login at the last page.
	 */
	private boolean isAutoPlay, // 是否自动播放
			isSwitch, // 防止抖动，true:界面切换中，false:手势滑动开始
			isRepeat;

	// 切换当前显示的图片
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		}
	};

	private SlideShowView(Context context) {
		super(context, null);
	}

	// 设置显示的Image
	public void setImage(List<?> list, Context context, int imagetype) {
		// The context must be an Activity, because it is later used to start LoginActivity and to
		// finish itself.
		this.activity = (Activity)context;
		this.list = list;
		initData(context,imagetype);
	}

	// 初始化数据
	private void initData(Context context, int imagetype) {
		// Adds one page image and one dot per item. The lists are not cleared here, so a second
		// call appends further pages and dots.
		for (int i = 0; i < list.size(); i++) {
			imageViewlist.add(viewPageUtils.setImage(list, i, imagetype));
			dotImageViewlist.add(viewPageUtils.setdotImage(i));
			linearlayout.addView(dotImageViewlist.get(i));
		}
		this.viewPager.setFocusable(true);
		this.viewPager.setAdapter(new MyPagerAdapter(context, imageViewlist));
		this.viewPager.setOnPageChangeListener(this);
	}

	// 设置位置
	public void setPageIndex(int index, ViewPageScorllLietener viewPageScorllLietener){
		// The listener is stored after the dot update. So any notification from this call reaches
		// the previously set listener, if there is one, not the new one.
		this.viewPager.setCurrentItem(index);
		this.currentItem = index;
		setthisdotimage(index);
		this.viewPageScorllLietener = viewPageScorllLietener;
	}

	// 设置图片、广告连接
	public void setUrl(List<String> url, boolean onClick) {
		viewPageUtils.setUrl(url, onClick);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 加载布局文件
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	// 初始化视图
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);
		viewPageUtils = new ViewPageUtils(context);
		this.viewPager = (CustomViewPage) findViewById(R.id.viewPager);
		this.linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		this.imageViewlist = new ArrayList<ImageView>();
		this.dotImageViewlist = new ArrayList<ImageView>();
		imageViewlist.clear();
		dotImageViewlist.clear();
		linearlayout.removeAllViews();
	}

	/**
	 * 设置滑动的状态
	 * 
	 * @param touchEcent
	 *            触摸事件是否开启，true:可以手动滑动，false:不可以手动滑动
	 * @param autoPlay
	 *            是否自动播放，true:可以自动滑动，false:不可以自动滑动
	 * @param islooping
	 *            是否循环播放，true:播放到尽头继续播放，false:播放完成后跳转到登陆页面
	 */
	public void setViewpageState(boolean touchEcent, boolean autoPlay,
			boolean islooping) {
		// 是否可以手动拖动滑动页面
		this.viewPager.setTouchEvent(touchEcent);
		// 是否自动播放
		isAutoPlay = autoPlay;
		// 拖动到页尾是否循环滑动
		isRepeat = islooping;
		// Each call with autoPlay set creates a new executor and stores it in the field.
		if (isAutoPlay) {
			startPlay();
		}

	}

	// 开始播放
	private void startPlay() {
		this.scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first advance comes after 2 seconds and later ones every 4 seconds.
		this.scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(),
				2, 4, TimeUnit.SECONDS);
	}

	// 定时任务
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps with a modulo: with 3 images, currentItem 2 becomes (2+1)%3 = 0. At least
				// one image is needed, because the list size is the divisor.
				currentItem = (currentItem + 1) % imageViewlist.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The states follow ViewPager's scroll states: 0 idle, 1 dragging, 2 settling.
		switch (arg0) {
		// 滚动标记 0是静止，1是滑动中，2是切换中
		case 1:
			// 手势滑动开始
			isSwitch = false;
			break;
		case 2:
			// 界面切换中
			isSwitch = true;
			break;
		case 0:
			// The end-of-list action runs only when the pager goes idle with no settling phase
			// since the last drag, meaning isSwitch is still false.
			if (viewPager.getCurrentItem() == viewPager.getAdapter()
					.getCount() - 1
					&& !isSwitch) {
				// When looping, the pager jumps back to page 0. Otherwise it opens LoginActivity
				// and finishes the activity passed to setImage.
				if (isRepeat) {
					viewPager.setCurrentItem(0);
				}else{
					Intent in = new Intent();
					in.setClass(activity, LoginActivity.class);
					activity.startActivity(in);
					activity.finish();
				}
			} else if (viewPager.getCurrentItem() == 0 && !isSwitch) {
				// Going idle on page 0 without settling jumps to the last page.
				viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
			}
			break;
		}

	}

	/**
	 * arg0,当前index arg1，arg0页面的偏移百分比 arg2,偏移的像素数
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 切换图片集合，当前显示小点
	@Override
	public void onPageSelected(int dotimage) {
		// Keeps currentItem in step with manual swipes, so the timer continues from the page the
		// user chose.
		currentItem = dotimage;

		setthisdotimage(dotimage);
	}

	/**
	 * Notifies the listener first, then marks only the dot at that index as selected. The loop
	 * uses the image list's size, which always matches the dot list because initData fills both
	 * together.
	 */
	public void setthisdotimage(int dotimage) {
		if (viewPageScorllLietener != null) {
			viewPageScorllLietener.viewpagelistener(dotimage); // 得到这个点
		}
		for (int i = 0; i < imageViewlist.size(); i++) {
			if(i == dotimage){
				dotImageViewlist.get(i).setBackgroundResource(R.drawable.dot_yes);
			}else{
				dotImageViewlist.get(i).setBackgroundResource(R.drawable.dot_no);
			}			
		}

	}

	/**
	 * Receives the selected index on every dot update.
	 */
	public interface ViewPageScorllLietener {

		void viewpagelistener(int dotimage);

	}

	public void stopPlay() {
		// Stops further scheduled advances. This needs startPlay to have run, because the executor
		// is only created there.
		this.scheduledExecutorService.shutdown();
	}

}
