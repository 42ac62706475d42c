/*
 * Applies one page of system messages to SystemMsgActivity: page 0 replaces the list and any other
 * page appends to it. The page count is set to the number of loaded items, so the next request
 * continues from that offset. Load more is stopped or kept open depending on the page size, and
 * every outcome ends the refresh.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.SystemMsg;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class SystemMsgResponseHandler extends CustomAsyncResponehandler{

	private final SystemMsgActivity activity;
	private final int page;

	SystemMsgResponseHandler(SystemMsgActivity systemMsgActivity, int page) {
		this.activity = systemMsgActivity;
		this.page = page;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		List<SystemMsg> systemMsgs = JsonUtil.convertJsonToList(baseModel.getResult(), SystemMsg.class);
		if (systemMsgs != null) {
			if (systemMsgs.size() > 0) {
				if (page == 0) {
					activity.systemMsgList.clear();
					activity.getListView().startLoadMore();
				}
				activity.systemMsgList.addAll(systemMsgs);
				activity.sysMsgAdatper.notifyDataSetChanged();
				activity.setPageCount(activity.systemMsgList.size());
				// A short page means no more data. If pageSize were 10, receiving 7 items stops
				// load more, while receiving 10 keeps it available.
				if (systemMsgs.size() < GlobleVariable.pageSize) {
					activity.getListView().stopLoadMore();
				} else {
					activity.getListView().setLoadMoreSuccess();
				}
			} else {
				// An empty first page still clears the old list, but an empty later page leaves
				// the list as it is.
				if (page == 0) {
					activity.systemMsgList.clear();
					activity.sysMsgAdatper.notifyDataSetChanged();
					activity.setPageCount(activity.systemMsgList.size());
				}
				activity.getListView().stopLoadMore();
			}
		} else {
			activity.getListView().stopLoadMore();
		}
		activity.getListView().setRefreshSuccess("刷新完成");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(content);
		activity.getListView().setRefreshSuccess("刷新完成");
		activity.getListView().setLoadMoreSuccess();
	}
}
