/*
 * Shows a paged, pull-to-refresh list of articles or lessons fetched from the server, and opens a
 * detail page when a row is tapped. onCreate reads a source id and a flag from the launching
 * intent. It wires the list's refresh and load-more callbacks to sendRequest and then issues a
 * first refresh. sendRequest picks one of three HttpRequest calls by flag and passes the shared
 * custemHandler, which replaces the contents of artiList and ends the list's busy state. The inner
 * adapter reads rows from that same artiList, so the list, the adapter and the handler must keep
 * sharing one instance.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.ArticleListModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表页面(图文咨询 视频教室————列表页面)
 * 
 */
public class ArticleListActivity extends BaseActivity {

	private ZrcListView listView;
	private TitleBar titleBar;
	private ArticleListAdapter adapter;
	/**
	 * Backing list shared by the adapter and the response handler; it is created once in initViews
	 * and afterwards only cleared and refilled, so the adapter keeps seeing the same object.
	 */
	private List<ArticleListModel> artiList;
	private String intentId = null;
	/**
	 * Selects the request in sendRequest: "1", "2" or "3" each send one call, and any other value
	 * sends nothing; the default "0" survives only when the intent carries no extras bundle.
	 */
	private String flag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articlelist);
		initViews();
		// Runs after initViews so that intentId, flag, artiList and the adapter all exist by the
		// time a response arrives.
		sendRequest(true);
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			intentId = bundle.getString("intentId");
			flag = bundle.getString("flag");

		} else {
			// Without extras the doctor's own id is used, but flag stays "0", so sendRequest makes
			// no call.
			intentId = getDoctorInfo().getDoctorId();
		}
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.articleList_title));
		titleBar.setBackBtn2FinishPage(this);
		listView = (ZrcListView) getView(R.id.textList);
		// 设置下拉刷新样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置item入场动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置item入场动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// 请求网络，或其他事件
				sendRequest(true);

			}

		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				sendRequest(false);
			}
		});
		artiList = new ArrayList<ArticleListModel>();
		adapter = new ArticleListAdapter(this, artiList);
		listView.setAdapter(adapter);

	}

	/**
	 * A refresh always asks for page 1, while load-more derives the page from how many rows are
	 * already held, through CommonUtils.getPageNum; only the "2" branch also sends the logged-in
	 * doctor's id.
	 */
	private void sendRequest(boolean isRefresh) {
		if (flag.equalsIgnoreCase("2")) {
			if (isRefresh) {
				HttpRequest.getInstance(this).getLessons(intentId,
						getDoctorInfo().getDoctorId(), 1, GlobleVariable.pageSize, custemHandler);
			} else {
				HttpRequest.getInstance(this).getLessons(
						intentId,
						getDoctorInfo().getDoctorId(),
						CommonUtils.getPageNum(artiList.size(), GlobleVariable.pageSize), GlobleVariable.pageSize,
						custemHandler);
			}
		} else if (flag.equalsIgnoreCase("3")) {
			if (isRefresh) {
				HttpRequest.getInstance(this).getSpecialBar(intentId, 1, GlobleVariable.pageSize,
						custemHandler);
			} else {
				HttpRequest.getInstance(this).getSpecialBar(
						intentId,
						CommonUtils.getPageNum(artiList.size(), GlobleVariable.pageSize), GlobleVariable.pageSize,
						custemHandler);
			}
		} else if (flag.equalsIgnoreCase("1")) {
			if (isRefresh) {
				HttpRequest.getInstance(this).getMedicalGarden(intentId, 1, GlobleVariable.pageSize,
						custemHandler);
			} else {
				HttpRequest.getInstance(this).getMedicalGarden(
						intentId,
						CommonUtils.getPageNum(artiList.size(), GlobleVariable.pageSize), GlobleVariable.pageSize,
						custemHandler);
			}
		}

	}

	/**
	 * One handler serves all three request types and both refresh and load-more, so it cannot tell
	 * which kind of request produced the response.
	 */
	CustomAsyncResponehandler custemHandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {

			List<ArticleListModel> articles = JsonUtil
					.convertJsonToList(baseModel.getResult(),
							ArticleListModel.class);
			// Every successful response replaces the held rows rather than appending to them,
			// whether it came from a refresh or a load-more.
			if (artiList.size() > 0)
				artiList.clear();
			artiList.addAll(articles);
			adapter.notifyDataSetChanged();
			// Both outcomes call setRefreshSuccess and setLoadMoreSuccess, so the list is told the
			// request ended even on failure.
			listView.setRefreshSuccess("刷新完成");
			listView.setLoadMoreSuccess();

		}

		@Override
		public void onFailure(Throwable error, String content) {
			listView.setRefreshSuccess("刷新完成");
			listView.setLoadMoreSuccess();
			showToast(content);
		}

	};

	class ArticleListAdapter extends BaseListAdapter<ArticleListModel> {

		public ArticleListAdapter(Context context,
				List<ArticleListModel> mDatas) {
			super(context, mDatas);
		}

		@Override
		public int getContentView() {
			return R.layout.adapter_articlelist_items;
		}

		@Override
		public void onInitView(View view, final int position) {
			TextView tvWatch = (TextView) view.findViewById(R.id.tvWatch);
			TextView tvLike = (TextView) view.findViewById(R.id.tvLike);
			TextView tvPrise = (TextView) view.findViewById(R.id.tvPrise);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
			ImageView imgArticle = (ImageView) view
					.findViewById(R.id.imgArticle);

			// Reads from the activity's artiList, not from the adapter's own copy of the
			// reference; both are the list passed to the constructor in initViews.
			final ArticleListModel am = artiList.get(position);

			tvWatch.setText(am.getBrowseCnt());
			tvLike.setText(am.getUsefulCnt());
			tvPrise.setText(am.getAcceptCnt());

			tvTitle.setText(am.getLessonName());
			tvValue.setText(am.getLessonContent());

			// Path and file name are joined with no separator before PHOTO_URL and
			// CommonUtils.getImgUrl build the final address.
			String imgUrl = am.getFilePath() + am.getFileName();

			Picasso.with(ArticleListActivity.this)
					.load(Urls.PHOTO_URL + CommonUtils.getImgUrl(imgUrl)).into(imgArticle);
			// The tapped model is passed whole as a Serializable extra under "data" for
			// ArticleDetailsActivity to read.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Bundle bundle = new Bundle();
					bundle.putSerializable("data", am);
					jump2Activity(bundle, ArticleDetailsActivity.class);

				}
			});

		}
	}
}
