/*
 * When clicked, opens the detail screen for the article captured when this listener was built,
 * passing it as a serializable extra under "data" through the owning activity's jump helper.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.view.View;

import com.lanrolix.doctor.model.ArticleListModel;

class ArticleDetailClickListener implements View.OnClickListener {
	final ArticleListModel article;
	final ArticleListActivity.ArticleListAdapter adapter;
	ArticleDetailClickListener(ArticleListActivity.ArticleListAdapter adapter, ArticleListModel article){
		this.article = article;
		this.adapter = adapter;
	}
	@Override
	public void onClick(View arg0) {
		Bundle b = new Bundle();
		b.putSerializable("data", article);
		adapter.activity.jump2Activity(b,
				ArticleDetailsActivity.class);
	}
}
