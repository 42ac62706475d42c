/*
 * Lets the doctor search patients by name and open one patient's details. The keyboard action on
 * the name field sends a search with the trimmed text. A successful reply replaces the shared
 * result list, refreshes the adapter and, if there are results, shows the list in place of the
 * default container. Emptying the field swaps those views back. Tapping a result passes that
 * patient to the detail screen, and the scan label opens the capture screen.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.AnimUtils;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPatiantsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
	private EditText etUserName;
	private ListView searchListView;
	private SearchAdapter adapter;
	/**
	 * Backs the search adapter; the same list instance is cleared and refilled so the adapter
	 * always reads the current results.
	 */
	private List<GroupItems> pmList;
	private TextView tvScan;
	private View llContair;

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
		adapter = new SearchAdapter(this, this, pmList);
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The entry is cast to Serializable, so GroupItems must implement it for the tap
				// to reach the detail screen.
				bundle.putSerializable("patienters", (Serializable) pmList.get(position));
				jump2Activity(bundle, PatientsDetailActivity.class);
			}
		});
		etUserName = (EditText) getView(R.id.etUserName);
		etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a field that passes the base check is searched; the field is then rewritten
				// with the trimmed text and the cursor moved to its end, so "  Li " becomes "Li"
				// with the cursor at 2.
				if (checkEditText(etUserName)) {
					String name = etUserName.getText().toString().trim();
					sendSearchRequest(name);
					etUserName.setText(name);
					etUserName.setSelection(name.length());
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// for it still runs.
				return false;
			}
		});
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a fully empty field switches views back; partial edits keep the previous
				// results visible until the next search.
				if (s.length() == 0) {
					AnimUtils.hidePage(searchListView);
					setVisiblly(false, searchListView);
					setVisiblly(true, llContair);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.addpatients_title));
		titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightImgRes(R.drawable.add, new TitleBar.OnRightClickLinstener() {
            @Override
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
		}
	}

	private void sendSearchRequest(String keywordName) {
		HttpRequest.getInstance(this).searchPatienters(keywordName, true, "正在搜索", true, new CustomAsyncResponehandler() {

			@Override
			public void onSuccess(ResponeModel baseModel) {
				if (pmList.size() > 0) {
					pmList.clear();
				}
				pmList.addAll(JsonUtil.convertJsonToList(baseModel.getResult(), GroupItems.class));
				adapter.notifyDataSetChanged();
				// With no results the adapter is already emptied, and the list stays hidden behind
				// the default container.
				if (pmList.size() > 0) {
					AnimUtils.showPage(searchListView);
					setVisiblly(true, searchListView);
					setVisiblly(false, llContair);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				
			}
		});
	}

}
