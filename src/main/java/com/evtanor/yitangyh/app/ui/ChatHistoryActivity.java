/*
 * Shows chat history between the signed-in doctor and the user named by the "tagUser" intent
 * extra, fetched in pages of 10 through HttpRequest.getChatHistory. A delayed auto-refresh loads
 * the newest page with an empty cursor. Later pull-to-refresh gestures fetch older pages using the
 * cursor returned by the previous response. Each page is prepended to chatHistoryList, which
 * HxChatAdapter reads directly.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.HxChatAdapter;
import com.evtanor.yitangyh.model.ChatHistoryResult;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.LinkedList;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity {

	private ListView mListView;

	private HxChatAdapter hxChatAdapter;
	private LinkedList<ChatHistoryResult.ResultEntity> chatHistoryList = new LinkedList<ChatHistoryResult.ResultEntity>();

	private TitleBar titleBar;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Cursor for the next older page, taken from the result entry that carries one; empty means no
	 * older page is known yet.
	 */
	private String mcursor = "";
	Handler handler = new Handler();
	/**
	 * True from the initial auto-refresh until the next successful response; it tells
	 * onRefreshBegin to fetch the newest page.
	 */
	private boolean isAutoRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chathistory);
		initViews();
		bindViews();
	}

	private void sendRequest(String cursor) {
		// Requires the starting intent to carry extras; with none, getExtras() returns null and
		// this line throws.
		String tagUser = getIntent().getExtras().getString("tagUser");
		DoctorLoginModel doctorInfo = getDoctorInfo();
		if (doctorInfo != null) {
			HttpRequest.getInstance(this).getChatHistory(
					doctorInfo.getUserName(), tagUser, "10", ""+cursor,
					new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							if (baseModel != null && baseModel.isStatus()) {
								ChatHistoryResult chatHistoryResults = JsonUtil
										.convertJsonToObject(
												baseModel.getJson(),
												ChatHistoryResult.class);
								List<ChatHistoryResult.ResultEntity> result = chatHistoryResults
										.getResult();
								if (result != null && result.size() > 0) {
									// 获取后端先从最新的聊天记录，然后最下面为cursor
									for (ChatHistoryResult.ResultEntity resultEntity : result) {
										if (resultEntity.getCursor() == null) {
											chatHistoryList.addFirst(resultEntity);
										} else {
											String cursor = resultEntity.getCursor();
											mcursor = cursor;
										}
									}
									// 调用于刷新自动自动滚动到最后
									if(isAutoRefresh)
										mListView.setSelection(result.size() - 1);
								}
								// 使用默认分页的情况下,返回成功后最后加调用 isAutoRefresh = false
								isAutoRefresh = false;
								hxChatAdapter.notifyDataSetChanged();
								// 使用默认分页的情况下,返回成功后最后加调用 refreshComplete();
								ptrClassicFrameLayout.refreshComplete();
								// Load-more is switched off after every successful page, so older
								// history is reached only by pulling down.
								ptrClassicFrameLayout.setLoadMoreEnable(false);
							} else {
								// 使用默认分页的情况下,返回失败后最后加调用 refreshComplete();
								ptrClassicFrameLayout.refreshComplete();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							showToast("请求失败:" + content);
							ptrClassicFrameLayout.refreshComplete();
						}
					});
		}
	}

	public void initViews() {
		titleBar = (TitleBar) getView(R.id.title);
		titleBar.setTitle("消息历史记录");
		titleBar.setBackBtn2FinishPage(this);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
		mListView = (ListView) findViewById(R.id.test_list_view);
	}

	public void bindViews() {

		hxChatAdapter = new HxChatAdapter(this, chatHistoryList);
		mListView.setAdapter(hxChatAdapter);

		// The flag is set right after autoRefresh starts, and onRefreshBegin waits 1000 ms before
		// reading it, so the flag is already true by then.
		ptrClassicFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh(true);
				isAutoRefresh = true;
			}
		}, 150);
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 判断是否为自动刷新
						if (isAutoRefresh) {
							sendRequest("");
						} else {
							// A manual pull with no stored cursor ends the refresh without sending
							// a request.
							if (!StringUtils.isEmpty(mcursor))
								sendRequest(mcursor);
							else {
								ptrClassicFrameLayout.refreshComplete();
							}
						}
					}
				}, 1000);
			}
		});

		ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 1000);
			}
		});


	}
}
