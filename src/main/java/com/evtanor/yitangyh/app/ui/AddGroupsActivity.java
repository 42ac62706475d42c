/*
 * Screen for creating or editing a doctor's patient group: the grid lists members followed by one
 * trailing add cell that opens ChosePatients02Activity. Edit mode comes from the launch extras (a
 * position other than -1 or a group name), and then members are copied from
 * GlobleVariable.groupList. Picked patients return through GlobleVariable.addTempList when the
 * result's "data" flag is true. Saving joins member user ids and sends UpdateDoctorGroup, with a
 * null group id for a new group; the delete button sends DeleteDoctorGroup, and both paths can
 * raise GlobleVariable.isNeedRefreshGroup.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建分组，修改分组
 * 
 */
public class AddGroupsActivity extends BaseActivity implements
		View.OnClickListener {

	private GridView gridView;
	private GridAdapter adapter;
	private Button btnDeleteGroups;
	private EditText etGroupName;
	private boolean isEdit;
	/**
	 * Index into GlobleVariable.groupList; -1 when the extras give none.
	 */
	private int position; // 分组的index
	private String groupName; // 分组名字
	/**
	 * Set by GridAdapter's constructor to the same list object as localList, so edits through
	 * either name change both.
	 */
	private List<GroupItems> tempList; // 适配器显示的item
	private List<GroupItems> localList; // 现在的分组的item
	private TitleBar titleBar; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnewgroups);
		initViews();
	}

	private void initViews() {
		btnDeleteGroups = (Button) getView(R.id.btnDeleteGroups);
		btnDeleteGroups.setOnClickListener(this);
		tempList = new ArrayList<>();
		etGroupName = (EditText) getView(R.id.etGroupName);
		// 标题设置
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.newGroups_title));
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText(getString(R.string.newGroups_Save),
				new TitleBar.OnRightClickLinstener() {

					@Override
					public void onclick() {
						if (checkEditText(etGroupName)) {
							String userIds = "";
							// 发送需要的userId
							for (int i = 0; i < tempList.size(); i++) {
								String ids = tempList.get(i).getUserId();
								if (ids != null) {
									if (i == 0) {
										userIds = ids;
									} else {
										userIds += ";" + ids;
									}
								}
							}
							// A blank id string means no member is set, so only a toast is shown
							// and nothing is sent.
							if (userIds != null
									&& "".equalsIgnoreCase(userIds.trim())
									|| userIds == null) {
								showToast("分组没有任何人存在");
							} else {
								String groupFLag=CommonUtils.getFlag(AddGroupsActivity.this, etGroupName.getText().toString());
								if (isEdit) { // 更新分组
									// The update reuses the group id held by the first entry of
									// the list.
									HttpRequest
											.getInstance(
													AddGroupsActivity.this)
											.UpdateDoctorGroup(
													tempList.get(0)
															.getGroupId(),
													etGroupName.getText()
															.toString(),
													getDoctorInfo()
															.getDoctorId(),
													userIds,groupFLag,
													new CustomAsyncResponehandler() {

														@Override
														public void onSuccess(
																ResponeModel baseModel) {
															showToast("处理成功");
															finish();
														}

														@Override
														public void onFailure(
																Throwable error,
																String content) {

														}
													});
								} else {// 新建分组
									// Passing null as the group id makes the same request create a
									// new group.
									HttpRequest
											.getInstance(
													AddGroupsActivity.this)
											.UpdateDoctorGroup(
													null,
													etGroupName.getText()
															.toString(),
													getDoctorInfo()
															.getDoctorId(),
													userIds,groupFLag,
													new CustomAsyncResponehandler() {

														@Override
														public void onSuccess(
																ResponeModel baseModel) {
															showToast("处理成功");
															finish();
														}

														@Override
														public void onFailure(
																Throwable error,
																String content) {

														}
													});
								}
								// Raised as soon as a request is issued, independent of its
								// outcome.
								GlobleVariable.isNeedRefreshGroup = true;
							}
						}
					}
				});
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			isEdit = false;
		} else {
			// A missing position defaults to -1, which keeps the screen in create mode.
			position = bundle.getInt("position", -1);
			if (position == -1) {
				titleBar.setTitle(getString(R.string.newGroups_title));
				isEdit = false;
			} else {
				titleBar.setTitle(getString(R.string.editGroups_title));
				isEdit = true;
			}
			groupName = bundle.getString("groupName");
			if (groupName != null) {
				etGroupName.setText(groupName);
				isEdit = true;
			}
		}

		localList = new ArrayList<>();
		if (isEdit) { // 如果是编辑
			// Copies the indexed global group's members into a new list, so removals in the grid
			// do not touch that group's child list.
			localList.addAll(GlobleVariable.groupList.get(position).getChild());
		}
		gridView = (GridView) getView(R.id.addGroupsGrid);
		// With an empty list this only appends the trailing add cell.
		initListData(new ArrayList<GroupItems>());
		adapter = new GridAdapter(this, localList);
		gridView.setAdapter(adapter);
		if (isEdit) {
			btnDeleteGroups.setVisibility(View.VISIBLE);
		} else {
			btnDeleteGroups.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initListData(List<GroupItems> itemsList) {
		if (localList == null) { // 如果为空
			localList = new ArrayList<>();
		}
		// Keeps the add cell last: when items arrive the current last element is removed, the
		// items appended and a fresh add cell added, e.g. [A, +] plus [B, C] becomes [A, B, C, +].
		if (itemsList != null && itemsList.size() > 0) {
			localList.remove(localList.get(localList.size() - 1));
		}
		localList.addAll(itemsList);
		GroupItems gi = new GroupItems();
		gi.setAdd(true);
		localList.add(gi);
	}

	class GridAdapter extends BaseListAdapter<GroupItems> {

		public GridAdapter(Context context, List<GroupItems> list) {
			super(context, list);
			tempList = list;
		}

		@Override
		public int getContentView() {
			return R.layout.adapter_menbers_item;
		}

		@Override
		public void onInitView(View view, final int position) {
			ImageView deleteImg = (ImageView) view.findViewById(R.id.delete);
			CircleImageView civ = (CircleImageView) view
					.findViewById(R.id.imgView);
			// The add cell hides its delete icon and opens the patient picker instead of showing a
			// photo.
			if (tempList.get(position).isAdd()) { // 判断item是否选加按钮
				deleteImg.setVisibility(View.GONE);
				civ.setImageResource(R.drawable.add_menbers);
				civ.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("isEdit", isEdit);
						Intent intent = new Intent(AddGroupsActivity.this,
								ChosePatients02Activity.class);
						intent.putExtras(bundle);
						// Forwards the edit flag and waits for the picker's result under request
						// code 0.
						startActivityForResult(intent, 0);
					}
				});
			} else {
				deleteImg.setVisibility(View.VISIBLE);
				// 设置头像
				String photoUrl = Urls.PHOTO_URL + CommonUtils.getImgUrl(tempList.get(position)
						.getPhoto());
				Picasso.with(AddGroupsActivity.this).load(photoUrl)
						.into(civ);
			}
			// Set for every cell, but tappable only where the icon is visible; removes by position
			// from the shared list and redraws the grid.
			deleteImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempList.remove(position);
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDeleteGroups:
			// 删除组
			HttpRequest.getInstance(AddGroupsActivity.this)
					.DeleteDoctorGroup(localList.get(0).getGroupId(),
							new CustomAsyncResponehandler() {
								@Override
								public void onSuccess(ResponeModel baseModel) {
									// A response with status false counts as failure and leaves
									// the screen open.
									if (!baseModel.isStatus()) {
										showToast("删除失败");
										return;
									}
									showToast("删除成功");
									GlobleVariable.isNeedRefreshGroup = true;
									finish();
								}

								@Override
								public void onFailure(Throwable error,
										String content) {

								}
							});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; the "data" extra must be present as a Boolean or the unboxing
		// throws.
		switch (resultCode) {
		case RESULT_OK:
			boolean isAdd = (Boolean) data.getExtras().get("data");
			if (isAdd) {
				initListData(GlobleVariable.addTempList);
			}
			// Redraws the grid whether or not new patients were appended.
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
