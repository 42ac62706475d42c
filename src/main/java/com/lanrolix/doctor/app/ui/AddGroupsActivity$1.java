/*
 * Saves the group being edited when the title bar's right button is tapped. Once the group name
 * passes the screen's field check, it joins the members' user ids with semicolons and stops with a
 * toast if none were found. It then sends a single group update through the shared HTTP client: an
 * existing group is identified by its first member's group id, and a new group passes null. On
 * success the callbacks toast and close the screen. The group refresh flag is set as soon as the
 * request is issued, whatever its outcome.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.CommonUtils;
import com.lanrolix.doctor.widget.TitleBar;

class SaveGroupClickListener implements TitleBar.OnRightClickLinstener {
	
	final AddGroupsActivity activity;

	SaveGroupClickListener(AddGroupsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onclick() {
		if (activity.checkEditText(AddGroupsActivity.getGroupNameEdit(activity))) {
			String ids = "";
			for (int i = 0; i < AddGroupsActivity.getGroupItems(activity).size(); i++) {
				String id = AddGroupsActivity.getGroupItems(activity).get(i).getUserId();
				if (null != id) {
					// Null ids are skipped, and the separator goes only between ids, so members
					// with ids a, null and b give "a;b".
					if ("".equals(ids)) {
						ids = id;
					} else {
						ids = ids + ";" + id;
					}
				}
			}

			if (null != ids && "".equalsIgnoreCase(ids.trim()) || null == ids) {
				activity.showToast("分组没有任何人存在");
				return;
			}

			String groupFLag = CommonUtils.getFlag(activity, AddGroupsActivity.getGroupNameEdit(activity)
					.getText().toString()); // 分组标识，根据分组名生成

			if (AddGroupsActivity.isEdit(activity)) {
				// get(0) is reached only with at least one member, because an empty list leaves
				// ids empty and the check above returns first.
				HttpRequest.getInstance(activity).UpdateDoctorGroup(AddGroupsActivity.getGroupItems(activity).get(0).getGroupId(), AddGroupsActivity.getGroupNameEdit(activity).getText().toString(), activity.getDoctorInfo().getDoctorId(), ids, groupFLag, new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						activity.showToast("处理成功");
						activity.finish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						activity.showToast("处理失败");
					}
				});
			} else {
				HttpRequest.getInstance(activity).UpdateDoctorGroup(null, AddGroupsActivity.getGroupNameEdit(activity).getText().toString(), activity.getDoctorInfo().getDoctorId(), ids, groupFLag, new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						activity.showToast("处理成功");
						activity.finish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						activity.showToast("处理失败");
					}
				});
			}

			GlobleVariable.isNeedRefreshGroup = true;

		}
	}

}
