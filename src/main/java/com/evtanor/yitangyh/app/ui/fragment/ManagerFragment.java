/*
 * Lists the doctor's patient groups in an expandable list loaded from the server, and offers
 * buttons to manage groups, send a group message and add a patient. Each successful load refills
 * both the list the adapter holds and GlobleVariable.groupList, which MIneFragment reads to count
 * bound patients. A reload starts when the view is created, when a broadcast with action
 * "msg_refresh_managerfragment" reaches the activity-registered receiver, and on resume while
 * GlobleVariable.isNeedRefreshGroup is set. An empty result hides the list and shows the no-groups
 * text.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.ExListViewAdapter;
import com.evtanor.yitangyh.app.ui.AddPatiantsActivity;
import com.evtanor.yitangyh.app.ui.GroupMsgSend02Activity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.ManagerGroups01Activity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends LazyFragment implements View.OnClickListener{

	private ExpandableListView expandableListView;
	private ExListViewAdapter adapter;
	private List<GetDoctorGroup> groupList;
	private TextView tv_groups_manager;
	private TextView tv_groups_sms;
	private TextView tv_manager_add;
	private TextView tvNoGroups; 
	


	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_manager);
		
		// initView must come first: it creates groupList, the adapter and the views that the
		// request callback writes to.
		initView();
		initReceiver();
		sendGetGroupRequest();
	}

	/**
	 * Any message, whatever its what value, starts a group reload; refreshUI posts an empty
	 * message here rather than calling the request directly.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendGetGroupRequest();
		}
	};
	private void sendGetGroupRequest() {
		final DoctorLoginModel dlm=((MainActivity)getActivity()).getDoctorInfo();
		System.out.println("医生ID:"+dlm.getDoctorId());
		HttpRequest.getInstance(getActivity()).getDoctorGroup(dlm.getDoctorId(),
				true
				,"","3", "正在加载页面数据"
				, false, new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						String strJson = baseModel.getResult();
						if (groupList == null) {
							groupList = new ArrayList<GetDoctorGroup>();
						}
						// groupList is cleared in place rather than replaced, because the adapter
						// was built around this same list instance in initView.
						if (groupList != null && groupList.size() > 0) {
							groupList.clear();
						}
						List<GetDoctorGroup> getDoctorGroups = JsonUtil
								.convertJsonToList(strJson,
										GetDoctorGroup.class);
						// The shared list is cleared on every success. An empty reply therefore
						// leaves it empty but non-null, and MIneFragment then counts zero instead
						// of using the friends number.
						if (GlobleVariable.groupList == null) {
							GlobleVariable.groupList = new ArrayList<GetDoctorGroup>();
						} else {
							GlobleVariable.groupList.clear();
						}
						// Only a non-empty reply adds groups and notifies the adapter; the local
						// list is then copied into the shared one.
						if (getDoctorGroups != null && getDoctorGroups.size() > 0) {
							groupList.addAll(getDoctorGroups);
							adapter.notifyDataSetChanged();
							GlobleVariable.groupList.addAll(groupList);
						}
						if(groupList!=null&&groupList.size()>0)
						{
							setViewEmpty(false);
						}else
							setViewEmpty(true);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						MainActivity activity = (MainActivity) getActivity();
						// The activity is null if the fragment has been detached before the reply
						// arrives, and the toast is skipped then.
						if (activity != null) {
							activity.showToast(content);
						}
					}
				});
	}
	
	private void setViewEmpty(boolean flag)
	{
		if(flag)
		{
			expandableListView.setVisibility(View.GONE);
			tvNoGroups.setVisibility(View.VISIBLE);
		}else
		{
			expandableListView.setVisibility(View.VISIBLE);
			tvNoGroups.setVisibility(View.GONE);
		}
	}
  /**
   * 初始化
   * */
	private void initView()
	{
		findViewById(R.id.tv_group_analyze).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Toast.makeText(getActivity(),"功能开发中，敬请期待",Toast.LENGTH_SHORT).show();
			}
		});
		// Created before the adapter because the adapter keeps this list, and later loads update
		// it in place.
		groupList = new ArrayList<GetDoctorGroup>();
		tvNoGroups=(TextView)findViewById(R.id.tvNoGroups);
		tv_manager_add = (TextView) findViewById(R.id.tv_manager_add);
		tv_manager_add.setOnClickListener(this);
		
		tv_groups_sms = (TextView) findViewById(R.id.tv_groups_sms);
		tv_groups_sms.setOnClickListener(this);
		
		tv_groups_manager = (TextView) findViewById(R.id.tv_groups_manager);
		tv_groups_manager.setOnClickListener(this);
		
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		adapter = new ExListViewAdapter(getActivity(), groupList);
		expandableListView.setDivider(getResources().getDrawable(R.drawable.line));
		expandableListView.setChildDivider(getResources().getDrawable(
				R.drawable.line));
		
		expandableListView.setAdapter(adapter);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_groups_manager://分组管理
			((MainActivity) getActivity()).jump2Activity(null,
					ManagerGroups01Activity.class);
			break;
		case R.id.tv_groups_sms://发消息
			// Opens the message screen with a contact object whose nickname is "群发消息" and whose
			// photo is empty. It is passed as the serializable extra "hxcontacter", alongside a
			// userId extra.
			Intent intent = new Intent(getActivity(), GroupMsgSend02Activity.class);
			intent.putExtra("userId", "xxx");
			HXContecter hXContecter = new HXContecter();
			hXContecter.setTargetNickName("群发消息");
			hXContecter.setTargetPhoto("");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("hxcontacter", hXContecter);
			intent.putExtras(mBundle);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_manager_add://添加病人
			
			((MainActivity) getActivity()).jump2Activity(null,
					AddPatiantsActivity.class);
			break;

		default:
			break;
		}
	}
	
	public void refreshUI() {
		if (GlobleVariable.isNeedRefreshGroup) {
			
			requestHandler.sendEmptyMessage(0);
			Log.d("GROUP", "---------刷新分组------refreshUI----");
		}

		// The flag is cleared whether or not a reload was posted, so each raising of the flag
		// yields at most one reload.
		GlobleVariable.isNeedRefreshGroup = false;
	}
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		System.out.println("onresume");
		refreshUI();
	}
	 private BroadcastReceiver myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				sendGetGroupRequest();
				
			}
		};
	private void initReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_refresh_managerfragment");
		// The priority only affects ordering among receivers of an ordered broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(myReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// myReceiver is assigned when the fragment is constructed, so this check always passes and
		// the receiver registered in initReceiver is removed from the activity.
		if(myReceiver!=null)
		{			
			getActivity().unregisterReceiver(myReceiver);
		}
	}
}
