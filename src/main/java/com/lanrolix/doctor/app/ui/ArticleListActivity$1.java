/*
 * When the list view reports a start, asks the article screen to load with the flag true, unlike
 * its sibling listener, which passes false.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class RefreshStartListener implements ZrcListView.OnStartListener {
	final ArticleListActivity activity;
	RefreshStartListener(ArticleListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadArticles(true);
	}
}
