/*
 * Shows the images of one record in a three-column grid. The image paths come from the record's
 * comma-separated logVal3, which is passed in the "data" extra. Tapping a cell opens
 * SingleMaxImageActivity at that index with the unprefixed path array.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.RecyclerAdapter;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 验单显示界面
 */
public class SingleShowInfo extends BaseActivity implements RecyclerAdapter.RecyclerItemOnclickListener {
    private TitleBar titleBar;
    private Bundle bundle;
    private Record data;
    String[] items;
    public List<String> strList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerAdapter recyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_show_info);
        initViews();
        bindViews();
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.title);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_list);
        bundle = getIntent().getExtras();
        // The "data" extra must be a serialized Record; bindViews reads its logVal3 directly.
        data = (Record) bundle.getSerializable("data");
    }

    public void bindViews() {
        titleBar.setTitle("验单预览");
        titleBar.setBackBtn2FinishPage(this);
        // Splitting "a,b,c" gives three paths. Trailing empty pieces are dropped, so "a,b," gives
        // two, while an empty string gives one empty path.
        items = data.getLogVal3().split(",");
        for (int i = 0; i < items.length; i++) {
            strList.add(items[i]);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerAdapter = new RecyclerAdapter(this, strList, this);
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void OnItemOnClickListener(int position) {
        // This local bundle hides the field of the same name and carries only the position and the
        // paths.
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        // The raw paths are passed on, and SingleMaxImageActivity adds the image base URL itself.
        bundle.putStringArray("list", items);
        jump2Activity(bundle, SingleMaxImageActivity.class);
    }
}
