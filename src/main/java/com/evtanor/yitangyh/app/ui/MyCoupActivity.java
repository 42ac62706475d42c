/*
 * Lists the doctor's coups in a pull-to-refresh list that loads more when needed. Both gestures
 * post delayed messages to delayHandler, which calls getReadCoupListData. For a refresh it asks
 * from 0 and sets refreshing, so the response replaces the list instead of appending to it.
 * pageindex tracks how many items have been loaded and is the start value for the next load.
 * onResume does a full reload whenever GlobleVariable.isKonwDetails is true, and initViews sets
 * that flag.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.ReadCoupAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 我的妙招
 */
public class MyCoupActivity extends BaseActivity implements
		ZrcListView.OnItemClickListener {
	private List<Coup> coupList;
	private TitleBar titleBar;
	private ZrcListView zrcListView;
	private ReadCoupAdapter readCoupAdapter;
	/**
	 * Set to coupList.size() after each successful load. For example, after two full pages of 10
	 * items it is 20, and the next load-more asks from 20.
	 */
	private int pageindex;
	/**
	 * Set by the refresh message. While true, a successful response clears the list before adding.
	 * Both callbacks reset it.
	 */
	private boolean refreshing;
	private DoctorLoginModel dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coupList = new ArrayList<Coup>();
		setContentView(R.layout.activity_my_coup);
		initViews();
		bindViews();
	}
	
	public void initViews() {
		dm=getDoctorInfo();
		// Setting this flag makes the first onResume run a full load.
		GlobleVariable.isKonwDetails=true;
		titleBar = (TitleBar)getView( R.id.title);
		titleBar.setTitle("我的妙招");
		titleBar.setBackBtn2FinishPage(this);
		zrcListView = (ZrcListView) getView( R.id.my_coup_list);
		readCoupAdapter = new ReadCoupAdapter(this, coupList);
	}

	public void bindViews() {
		
		setzrcListViewStyle();

		zrcListView.setAdapter(readCoupAdapter);
		zrcListView.startLoadMore();
		zrcListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A full reload restarts from 0 and empties the visible list first.
		if(GlobleVariable.isKonwDetails)				//重新加载列表
		{
			pageindex=0;
			coupList.clear();
			readCoupAdapter.notifyDataSetChanged();
			getReadCoupListData(pageindex);
		}
	}
	
	private void setzrcListViewStyle() {
		// 设置下拉刷新样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		zrcListView.setHeadable(header);
		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		zrcListView.setFootable(footer);
		// 下拉刷新事件回调（可选）
		zrcListView.setDivider(null);
		zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Refresh posts message 0 after 1000 ms. Load-more below posts message 1 after 500
				// ms.
				delayHandler.sendEmptyMessageDelayed(0, 1000);
			}
		});

		// 加载更多事件回调（可选）
		zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				delayHandler.sendEmptyMessageDelayed(1, 500);
			}
		});
	}
	
	// 0：刷新，1：加载更多
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refreshing = true;
				// A refresh always asks from 0, whatever pageindex holds.
				getReadCoupListData(0);
				break;
			case 1:
				getReadCoupListData(pageindex);
				break;
			default:
				break;
			}
		};
	};
	private void getReadCoupListData(int pageIndex) {
		HttpRequest.getInstance(MyCoupActivity.this).getReadCoupList("",dm.getDoctorId(),"", pageIndex,
				GlobleVariable.pageSize, new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						// If the model is null or the status is false, the list does not change
						// and only this load-more is ended.
						if (baseModel != null && baseModel.isStatus()) {
							String jsonStr = baseModel.getResult();
							List<Coup> lists = JsonUtil.convertJsonToList(
									jsonStr, Coup.class);
							if (lists != null && (lists.size() >= 0)) {
								// On refresh, the old rows are dropped so the first page replaces
								// them.
								if (refreshing) {
									coupList.clear();
								}
								coupList.addAll(lists);
								readCoupAdapter.notifyDataSetChanged();
								pageindex = coupList.size();
								// A short page means nothing more remains. For example, with
								// pageSize 10, 7 items stop load-more, while 10 items leave it on.
								if (lists.size() < GlobleVariable.pageSize) {
									zrcListView.stopLoadMore();

								} else {
									zrcListView.setLoadMoreSuccess();
								}
							} else {
								zrcListView.stopLoadMore();
							}
						}
						zrcListView.setLoadMoreSuccess();
						if (refreshing) {
							refreshing = false;
							zrcListView.setRefreshSuccess("刷新完成");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed refresh resets the flag and ends the header. A failed load-more
						// only ends the footer.
						if (refreshing) {
							refreshing = false;
							zrcListView.setRefreshSuccess("刷新失败");
						} else {
							zrcListView.setLoadMoreSuccess();
						}
					}
				});
	}
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Only the coup's id is passed to the detail page.
		bundle.putSerializable("wonderfulOpinionId", coupList.get(position).getId());
		jump2Activity(bundle, CoupDetailActivity.class);
	}
}
