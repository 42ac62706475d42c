/*
 * Shows the doctor's message templates loaded from the server and lets the user pick one, edit it
 * or delete it. The title bar's right button switches between a view mode and an edit mode by
 * changing flag and redrawing the list. The adapter reads flag each time it binds a row. In view
 * mode, tapping a row returns that template to the caller and closes the page. In edit mode, each
 * row shows icons that delete the template on the server or open AddMessageTemplate with it. The
 * activity and the adapter share one list, tempList. Every onResume clears and refetches it, so
 * changes made in the editor show when the user returns.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.model.MessageTemplate;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MessageTemplateActivity extends BaseActivity {

	private TitleBar titleBar;
	private ListView lvTemplate;
	private Button btnNewTamplate;
	private List<MessageTemplate> tempList;
	/**
	 * The adapter reads this value only while binding rows, so a change takes effect only after
	 * notifyDataSetChanged.
	 */
	private int flag = Activity.RESULT_OK; // 消息模板页面状态 1编辑 -1查看

	public static final int EDIT = 1;
	/**
	 * Result code sent back to the caller together with the chosen template.
	 */
	public static final int SUBMIT = Activity.RESULT_OK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagetemplate);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is refetched on every resume, including the return from AddMessageTemplate, so
		// new or edited templates appear without extra wiring.
		getHTTPTemplateList();
	}

	private void initView() {
		btnNewTamplate = (Button) getView(R.id.btnNewTamplate);
		btnNewTamplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the row edit icon, this passes no bundle, so the editor opens without a
				// "data" template.
				jump2Activity(null, AddMessageTemplate.class);
			}
		});

		// The adapter keeps this same list object, so the list must be created first and later
		// changed only in place.
		tempList = new ArrayList<MessageTemplate>();
		lvTemplate = (ListView) getView(R.id.lvTemplate);
		adapter = new MyTemplateAdapter(this, tempList);
		lvTemplate.setAdapter(adapter);
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.msgtemplate));
		titleBar.setBackBtn2FinishPage(this);
		// Each tap flips between edit and view mode and swaps the button label to match.
		titleBar.setRightText("编辑", new TitleBar.OnRightClickLinstener() {
			@Override
			public void onclick() {
				if (flag == EDIT) {
					flag = Activity.RESULT_OK;
					titleBar.setRightText("编辑");
				} else {
					flag = EDIT;
					titleBar.setRightText("完成");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void getHTTPTemplateList() {
		// Old rows are cleared and redrawn before the request, so they do not stay on screen while
		// it runs. Results are appended only on success.
		tempList.clear();
		adapter.notifyDataSetChanged();
		HttpRequest.getInstance(this).getMessageTemplateList(
				getDoctorInfo().getDoctorId(),
				new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						if (baseModel.isStatus()) {
							tempList.addAll(JsonUtil.convertJsonToList(
									baseModel.getResult(),
									MessageTemplate.class));
							adapter.notifyDataSetChanged();
						} else {
							showToast("获取失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast(content);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class MyTemplateAdapter extends BaseListAdapter<MessageTemplate> {
		/**
		 * This is the same list object as tempList, so the activity's clear, add and remove calls
		 * show up here.
		 */
		List<MessageTemplate> msgtempList;

		public MyTemplateAdapter(Context context, List<MessageTemplate> temList) {
			super(context, temList);
			msgtempList = temList;
		}

		@Override
		public int getContentView() {
			return R.layout.row_temp;
		}

		@Override
		public void onInitView(View view, final int position) {
			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
			ImageView img_delete = (ImageView) view
					.findViewById(R.id.img_delete);
			tv_content.setText(msgtempList.get(position).getContent());

			// Held as a final local so the click listeners below act on this row's template, even
			// if the list changes later.
			final MessageTemplate messageTemplate = msgtempList.get(position);
			if (flag == EDIT) {
				img_edit.setVisibility(View.VISIBLE);
				img_delete.setVisibility(View.VISIBLE);
				// Listeners are attached only in edit mode. In view mode the icons are GONE, so
				// listeners left over on a recycled row cannot be tapped.
				img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HttpRequest.getInstance(MessageTemplateActivity.this)
								.deleteMessageTemplate(
										messageTemplate.getCommonLanguageId(),
										new CustomAsyncResponehandler() {
											@Override
											public void onSuccess(
													ResponeModel baseModel) {
												if (!baseModel.isStatus()) {
													MessageTemplateActivity.this.showToast("删除失败");
													return;
												}
												MessageTemplateActivity.this.showToast("删除成功");
												// After a successful delete, the row's template is
												// removed locally without refetching.
												tempList.remove(messageTemplate);
												adapter.notifyDataSetChanged();
											}

											@Override
											public void onFailure(
													Throwable error,
													String content) {
												MessageTemplateActivity.this.showToast(content);
											}
										});
					}
				});

				img_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MessageTemplateActivity.this,
								AddMessageTemplate.class);
						Bundle bundle = new Bundle();
						// The editor receives the template to change under the key "data".
						bundle.putSerializable("data", messageTemplate);
						intent.putExtras(bundle);
						MessageTemplateActivity.this.startActivity(intent);
					}
				});
			} else {
				img_edit.setVisibility(View.GONE);
				img_delete.setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Row taps act only in view mode. They return the template under "data" with
					// SUBMIT and finish the page. In edit mode they do nothing.
					if (flag != EDIT) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", messageTemplate);
						intent.putExtras(bundle);
						MessageTemplateActivity.this.setResult(SUBMIT, intent);
						MessageTemplateActivity.this.finish();
					}
				}
			});
		}
	}

	/**
	 * Assigned in initView. The network callbacks and the title-bar toggle all use this field to
	 * redraw the list.
	 */
	MyTemplateAdapter adapter;

}
