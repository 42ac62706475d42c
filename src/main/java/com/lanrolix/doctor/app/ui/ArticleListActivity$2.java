/*
 * Mirrors the other start listener but passes false to the article loader, so the screen can tell
 * the two starts apart.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class LoadMoreStartListener implements ZrcListView.OnStartListener {
	final ArticleListActivity activity;
	LoadMoreStartListener(ArticleListActivity activity){
		this.activity = activity;
	};

	@Override
	public void onStart() {
		activity.loadArticles(false);
	}
}
