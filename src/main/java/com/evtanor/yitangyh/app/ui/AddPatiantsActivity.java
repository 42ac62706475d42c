/*
 * Searches patients by keyword and opens the chosen one. Submitting from the keyboard calls
 * searchPatienters. Its parsed result replaces the contents of pmList, which the item click
 * handler and SearchAdapter's row binding both read directly. When results arrive the list view is
 * animated in and llContair is hidden. Emptying the text field reverses this. A tapped row's
 * GroupItems is passed under "patienters" to PatientsDetailActivity. The scan label opens
 * CaptureActivity.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.AlwaysMarqueeTextView;
import com.evtanor.yitangyh.utils.AnimUtils;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者界面
 */

public class AddPatiantsActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	// 二维码图标
	private TextView tvScan;
	private SearchAdapter adapter;
	private ListView searchListView;
	private EditText etUserName;
	/**
	 * Container shown while there are no search results; it swaps visibility with searchListView.
	 */
	private View llContair;
	/**
	 * Mutated in place with clear and addAll, never reassigned, so the adapter and the click
	 * handler always index the same list.
	 */
	private List<GroupItems> pmList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpatiens);
		initViews();
	}

	private void initViews() {
		llContair = getView(R.id.llContair);
		pmList = new ArrayList<GroupItems>();
		searchListView = (ListView) getView(R.id.searchList);
		adapter = new SearchAdapter(this, pmList);
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Row position indexes pmList directly, matching onInitView, which binds row n
				// from pmList.get(n).
				bundle.putSerializable("patienters", pmList.get(position));
				jump2Activity(bundle, PatientsDetailActivity.class);
			}
		});
		etUserName = (EditText) getView(R.id.etUserName);
		etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search runs only when checkEditText accepts the field. The keyword is trimmed
				// and written back with the cursor at its end, so "  li " becomes "li" with the
				// cursor at position 2. Returning false leaves the editor action to default
				// handling.
				if (checkEditText(etUserName)) {
					String keywordName = etUserName.getText().toString().trim();
					sendSearchRequest(keywordName);
					etUserName.setText(keywordName);
					etUserName.setSelection(keywordName.length());
				}
				return false;
			}
		});
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an empty field changes the views here; typing never starts a search, which
				// happens only on the editor action.
				if (s.length() == 0) {
					AnimUtils.hidePage(searchListView);
					setVisiblly(false, searchListView);
					setVisiblly(true, llContair);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.addpatients_title));
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightImgRes(R.drawable.add, new TitleBar.OnRightClickLinstener() {
			public void onclick() {
				showToast("有什么意义？");
			}
		});
		tvScan = (TextView) getView(R.id.tvScan);
		tvScan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvScan:
			jump2Activity(null, CaptureActivity.class);
			break;

		default:
			break;
		}
	}

	private void sendSearchRequest(String keywordName) {
		HttpRequest.getInstance(this).searchPatienters(keywordName, true, "正在搜索", true, new CustomAsyncResponehandler() {
			public void onSuccess(ResponeModel baseModel) {
				// Old results are dropped before the new ones are added, so results from two
				// searches are never mixed.
				if (pmList.size() > 0) {
					pmList.clear();
				}
				pmList.addAll(JsonUtil.convertJsonToList(baseModel.getResult(), GroupItems.class));
				adapter.notifyDataSetChanged();
				// With zero results the views are not switched, so whichever of the list and the
				// container was visible stays visible.
				if (pmList.size() > 0) {
					AnimUtils.showPage(searchListView);
					setVisiblly(true, searchListView);
					setVisiblly(false, llContair);
				}
			};

			// A failed search leaves the list and view visibility as they were and shows nothing.
			@Override
			public void onFailure(Throwable error, String content) {

			}
		});
	}

	class SearchAdapter extends BaseListAdapter<GroupItems> {

		public SearchAdapter(Context context, List<GroupItems> list) {
			super(context, list);
		}

		@Override
		public int getContentView() {
			return R.layout.adapter_chosepatients_item;
		}

		@Override
		public void onInitView(View view, int position) {
			// The row layout has a choose button and a catalog header; both are hidden for search
			// results.
			view.findViewById(R.id.btnChose).setVisibility(View.GONE);
			view.findViewById(R.id.tv_catalog).setVisibility(View.GONE);
			CircleImageView imgHead = (CircleImageView) view.findViewById(R.id.imgHead);
			AlwaysMarqueeTextView tvName = (AlwaysMarqueeTextView) view.findViewById(R.id.tvName);
			ImageView imgSex = (ImageView) view.findViewById(R.id.imgSex);
			TextView tvAge = (TextView) view.findViewById(R.id.tvAge);
			TextView tvType = (TextView) view.findViewById(R.id.tvType);
			GroupItems pm = pmList.get(position);
			tvName.setText(pm.getUserName());
			// The image address is Urls.PHOTO_URL followed by CommonUtils.getImgUrl of the photo
			// field; default_avatar is shown until Picasso loads it.
			Picasso.with(context).load(Urls.PHOTO_URL + CommonUtils.getImgUrl(pm.getPhoto())).placeholder(R.drawable.default_avatar).into(imgHead);
			imgSex.setBackgroundResource(CommonUtils.getSexIconRes(pm.getSex()));
			// Appending "" passes text; if getAge returns an int, setText(int) would treat it as a
			// string resource id.
			tvAge.setText(pm.getAge() + "");
			tvType.setText(CommonUtils.getTextString(pm.getLabourIntensity()));
		}
	}
}
