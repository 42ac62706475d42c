/*
 * Lists the locally stored bind requests whose status is agreed, refused or deleted, and rebuilds
 * that list from InviteMessgeDao on every onResume. refreshListView clears and refills
 * historyList, and HistoryAdapter was built over that same list object, so the adapter sees each
 * refill after notifyDataSetChanged. Each row parses the message's reason JSON into a
 * PatienterModel and shows the photo, name, profession and a shortened creation time. The row's
 * action button becomes a fixed, non-clickable status label.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.model.PatienterModel;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 绑定历史：本地保存的、已处理过的绑定申请（已同意、已拒绝），以及推送来的绑定通知（推送时即存为 DELETED，
 * 显示为已绑定）。从申请列表的"绑定历史"和绑定推送进入。
 */
public class BindHistory extends BaseActivity {

	private TitleBar titleBar;
	private ListView listView;
	private TextView tvNoHistory;
	private HistoryAdapter adapter;
	/**
	 * Shared with HistoryAdapter. refreshListView clears and refills this same instance, so it
	 * must not be reassigned after initView, or the adapter would keep showing the old list.
	 */
	private List<InviteMessage> historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindhistory);
		initView();
	}

	private void initView() {
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle("绑定历史");
		titleBar.setBackBtn2FinishPage(this);
		tvNoHistory = (TextView) getView(R.id.tvNoHistory);
		// Created before the adapter so both hold one list. onCreate runs initView before
		// onResume, so the list exists when refreshListView first runs.
		historyList = new ArrayList<InviteMessage>();
		listView = (ListView) getView(R.id.historyList);
		adapter = new HistoryAdapter(this, historyList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the rows match the statuses the DAO holds at that
		// moment.
		refreshListView();
	}

	/**
	 * 重新读取本地的申请消息，只留下已处理的
	 */
	public void refreshListView() {
		// Cleared first so that repeated resumes do not duplicate entries.
		historyList.clear();
		List<InviteMessage> msgs = new InviteMessgeDao(this).getMessagesList();
		for (InviteMessage msg : msgs) {
			// 申请内容是 JSON，空的无法显示
			if (StringUtils.isEmpty(msg.getReason()))
				continue;
			// Requests in any other status, such as pending ones, are left out of the history.
			if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED
					|| msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED
					|| msg.getStatus() == InviteMessage.InviteMesageStatus.DELETED) {
				historyList.add(msg);
			}
		}
		adapter.notifyDataSetChanged();
		// The empty hint also shows when the DAO returns no messages at all.
		tvNoHistory.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	class HistoryAdapter extends BaseListAdapter<InviteMessage> {

		List<InviteMessage> list;

		public HistoryAdapter(Context context, List<InviteMessage> list) {
			super(context, list);
			this.list = list;
		}

		@Override
		public int getContentView() {
			return R.layout.adapter_bind_item;
		}

		@Override
		public void onInitView(View view, int position) {
			// Reads from the adapter's own field, which is the same list object as historyList.
			InviteMessage msg = list.get(position);
			PatienterModel pm = JsonUtil.convertJsonToObject(msg.getReason(), PatienterModel.class);
			// A reason that fails to parse falls back to an empty model, so the getters below are
			// called on an object rather than on null.
			if (pm == null) {
				pm = new PatienterModel();
			}
			CircleImageView photoView = get(view, R.id.photo);
			TextView tvAgree = get(view, R.id.tvAgree);
			TextView tvRefuse = get(view, R.id.tvRefuse);
			TextView tvTitle = get(view, R.id.tvTitle);
			TextView tvValue = get(view, R.id.tvValue);
			TextView profession = get(view, R.id.tv_profession);
			TextView time = get(view, R.id.time);

			Picasso.with(BindHistory.this).load(Urls.PHOTO_URL + CommonUtils.getImgUrl(pm.getPhoto()))
					.into(photoView);
			// 有真实姓名的是患者，否则是医生
			if (!StringUtils.isEmpty(pm.getRealName())) {
				tvTitle.setText(pm.getRealName());
				tvTitle.setTextColor(getResources().getColor(R.color.lightblue));
				tvValue.setText("向你申请专属管理服务。");
			} else {
				tvTitle.setText(CommonUtils.getTextString(pm.getDoctorName()));
				tvTitle.setTextColor(getResources().getColor(R.color.red));
				tvValue.setText("想成为你的医联伙伴。");
			}
			profession.setText(CommonUtils.getTextString(pm.getProfessionLabel()));
			// shortTime turns a value in yyyy-MM-dd HH:mm:ss form into MM-dd HH:mm, dropping the
			// year and seconds; anything it cannot parse shows as empty.
			time.setText(shortTime(pm.getCreateDate()));

			// 只显示处理结果，不能再操作
			tvRefuse.setVisibility(View.GONE);
			// The row layout carries an action button; detaching its listener makes a tap on the
			// status label do nothing.
			tvAgree.setOnClickListener(null);
			tvAgree.setClickable(false);
			if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
				tvAgree.setText("已同意");
			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
				tvAgree.setText("已拒绝");
			} else {
				tvAgree.setText("已绑定");
			}
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"，解析不了时为空
	 */
	private static String shortTime(String createDate) {
		if (StringUtils.isEmpty(createDate))
			return "";
		try {
			// Parsing and formatting both use the default locale and time zone, so the clock time
			// is kept as written. Text after the seconds is ignored by parse, while a string
			// missing fields throws ParseException and yields an empty result.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createDate);
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		} catch (ParseException e) {
			return "";
		}
	}
}
