/*
 * Lets the signed-in doctor pick patients from their groups and hands the picks back to the
 * calling screen. onCreate builds the title bar and expandable list, empties the shared
 * GlobleVariable.addTempList, then requests the doctor's groups. The response drops some groups
 * and nameless members before refilling the list the adapter was built with. The confirm button
 * copies the adapter's checked children into GlobleVariable.addTempList and finishes with
 * RESULT_OK and a "data" extra of true, so the caller reads the picks from that shared list and
 * not from the Intent.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.ListViewAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChoseContactActivity extends BaseActivity {

	private ExpandableListView expandableList;
	private ListViewAdapter adapter;
	private TitleBar titleBar;
	/**
	 * Handed to the adapter in initView, and later cleared and refilled in place by the group
	 * request; it is never reassigned.
	 */
	private List<GetDoctorGroup> dataList=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_contact_layout);
		initView();
		// Replaced with a new empty list on each visit, so picks from an earlier visit do not
		// carry into this one.
		GlobleVariable.addTempList=new ArrayList<>();
		sendGetGroupRequest();

	}

	private void initView() {
		titleBar=(TitleBar)getView(R.id.titleBar);
		titleBar.setTitle("选择患者");
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText("确定", new TitleBar.OnRightClickLinstener() {
			@Override
			public void onclick() {
				List<GroupItems> tempList = new ArrayList<GroupItems>();
				List<GroupItems> childrenItems = adapter.getCheckedChildren();
				// With nothing checked the page stays open and shows a toast, and the shared list
				// is left untouched.
				if (childrenItems != null && childrenItems.size() > 0) {
					for (GroupItems childrenItem : childrenItems) {
						tempList.add(childrenItem);
					}
					// Cleared and refilled instead of replaced, so the caller sees only this
					// confirm's picks.
					GlobleVariable.addTempList.clear();
					GlobleVariable.addTempList.addAll(tempList);
					Intent i = new Intent();
					i.putExtra("data", true);
					setResult(Activity.RESULT_OK, i);//返回及结束
					finish();
				} else {
					showToast("您还没有选中任何人");
				}
			}
		});
		expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
		adapter = new ListViewAdapter(this, dataList);
		expandableList.setDivider(getResources().getDrawable(R.drawable.line));
		expandableList.setChildDivider(getResources().getDrawable(R.drawable.line));

		expandableList.setAdapter(adapter);
	}

	/**
	 * Joins the real names of the checked members, one per line, into a closable dialog; with
	 * nothing checked the message is empty.
	 */
	private void showCheckedItems() {
		String text = "";
		List<GroupItems> temp = adapter.getCheckedChildren();
		if (temp != null && !temp.isEmpty()) {
			for(GroupItems item:temp){
				text+=item.getRealName()+"\n";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("已选中项(无排序)：");
		builder.setMessage(text);


		builder.setPositiveButton("关闭", null);
		builder.setCancelable(true);
		builder.create().show();
	}



	private void sendGetGroupRequest(){
		DoctorLoginModel dlm=getDoctorInfo();
		System.out.println("医生ID:"+dlm.getDoctorId());
		HttpRequest.getInstance(this).getDoctorGroup(dlm.getDoctorId(),true, "", "3", "正在加载页面数据", false, new CustomAsyncResponehandler() {
			@Override
			public void onSuccess(ResponeModel baseModel) {
				String strJson= baseModel.getResult();
				dataList.clear();
				List<GetDoctorGroup> getDoctorGroups=JsonUtil.convertJsonToList(strJson,GetDoctorGroup.class);
				//排除“特别关注”分组
				List<GetDoctorGroup> temp=new ArrayList<GetDoctorGroup>();
				for(GetDoctorGroup all:getDoctorGroups){
					if(!all.getName().equals("特别关注"))
						temp.add(all);
				}
				//去掉真实姓名为空的成员
				for(GetDoctorGroup group:temp){
					List<GroupItems> child=group.getChild();
					List<GroupItems> tempchild=new ArrayList<>();
					for(GroupItems member:child){
						if(!StringUtils.isEmpty(member.getRealName()))
							tempchild.add(member);
					}
					// A group's members are replaced only when at least one named member remains;
					// if every member lacks a real name, the group keeps its list as received.
					if(tempchild!=null&&tempchild.size()>0){
						child.clear();
						child.addAll(tempchild);
					}
				}
				dataList.addAll(temp);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showToast(content);
			}
		});
	}




}
