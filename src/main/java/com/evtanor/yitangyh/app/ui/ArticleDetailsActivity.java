/*
 * Sets up the article detail page: the title bar gets the article_detail title and a back button
 * that finishes the page, and the ArticleListModel passed under "data" is kept in amModel.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ArticleListModel;
import com.evtanor.yitangyh.widget.TitleBar;

public class ArticleDetailsActivity extends BaseActivity {
	private TitleBar titleBar;

	private ArticleListModel amModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articledetails);
		initViews();
	}

	private void initViews() {
		// getExtras() is used without a null check, so the activity must be started with extras.
		amModel = (ArticleListModel) getIntent().getExtras().getSerializable("data");
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.article_detail));
		titleBar.setBackBtn2FinishPage(this);
	}

}
