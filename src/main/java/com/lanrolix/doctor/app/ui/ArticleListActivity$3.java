/*
 * Handles an article list reply by parsing the result into articles, replacing the screen's list
 * with them and refreshing the adapter; a failure toasts the error.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ArticleListModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class ArticleListResponseHandler extends CustomAsyncResponehandler {
	final ArticleListActivity activity;
	ArticleListResponseHandler(ArticleListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel) {
		List<ArticleListModel> localarList = JsonUtil.convertJsonToList(baseModel.getResult(), ArticleListModel.class);
		// Existing items are cleared first, so every reply replaces the list rather than appending
		// to it.
		if (activity.getArticleList().size() > 0) {
			activity.getArticleList().clear();
		}
		activity.getArticleList().addAll(localarList);
		activity.getAdapter().notifyDataSetChanged();
		// Success and failure both end the refresh indicator with the same message, so it stops
		// whichever way the request ends.
		activity.getRefreshView().setRefreshSuccess("刷新完成");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.getRefreshView().setRefreshSuccess("刷新完成");
		activity.showToast(content);
	}
}
