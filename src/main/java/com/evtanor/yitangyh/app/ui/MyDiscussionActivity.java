/*
 * Lists the doctor's discussions page by page in a pull-to-refresh list. Each onResume and each
 * refresh resets pageIndex to 0, clears disList and requests the first page. Load-more asks from
 * pageIndex, which equals the number of items already loaded. Both gestures go through
 * delayHandler with short delays. A tapped row opens its discussion in DiscDetailActivity.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.DiscussionAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Discussion;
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
 * 我的病例
 * 
 */
public class MyDiscussionActivity extends BaseActivity implements
		ZrcListView.OnItemClickListener {

	private ZrcListView zrcListView;
	private List<Discussion> disList;
	/**
	 * After each successful load this holds disList.size(). It is the start value for the next
	 * load-more.
	 */
	private int pageIndex;
	private DiscussionAdapter discussionAdapter;
	private TitleBar titleBar;
	private DoctorLoginModel dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydiscussin);
		initView();
		bindView();
	}

	private void bindView() {
		titleBar.setTitle("我的病例");
		titleBar.setBackBtn2FinishPage(this);
		setzrcListViewStyle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from scratch. The adapter is not notified of the clear until the
		// response arrives.
		pageIndex = 0;
		disList.clear();
		getDisListData(pageIndex);
	}

	private void initView() {
		dm = getDoctorInfo();
		titleBar = (TitleBar) getView(R.id.title);
		zrcListView = (ZrcListView) getView(R.id.zrcList);
		disList = new ArrayList<Discussion>();
		discussionAdapter = new DiscussionAdapter(this, disList);
		zrcListView.setAdapter(discussionAdapter);
		zrcListView.setOnItemClickListener(this);
	}

	private void getDisListData(int index) {
		HttpRequest.getInstance(MyDiscussionActivity.this).getMyDiscussionList(
				dm.getDoctorId(), index, GlobleVariable.pageSize, "",
				new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						if (baseModel != null && baseModel.isStatus()) {
							String jsonStr = baseModel.getResult();
							List<Discussion> lists = JsonUtil.convertJsonToList(
									jsonStr, Discussion.class);
							if (lists != null && (lists.size() >= 0)) {
								disList.addAll(lists);
								discussionAdapter.notifyDataSetChanged();
								// For example, after 10 + 10 items the next request starts at 20.
								pageIndex = disList.size();
								// A page shorter than pageSize turns load-more off. A full page
								// leaves it on.
								if (lists.size() < GlobleVariable.pageSize) {
									zrcListView.stopLoadMore();

								} else {
									zrcListView.setLoadMoreSuccess();
								}
							} else {
								zrcListView.stopLoadMore();
							}
						}
					}

					// On failure nothing is shown or reset, so the list and the footer state stay
					// as they were.
					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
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
				// The refresh clears the list and requests page 0. setRefreshSuccess then runs at
				// once, before the response arrives.
				pageIndex = 0;
				disList.clear();
				discussionAdapter.notifyDataSetChanged();
				getDisListData(pageIndex);
				zrcListView.setRefreshSuccess("刷新完成");
				break;
			case 1:
				getDisListData(pageIndex);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The whole Discussion object is passed to the detail page under "dis".
		bundle.putSerializable("dis", disList.get(position));
		jump2Activity(bundle, DiscDetailActivity.class);
	}
}
