/*
 * Shows one member's history records of a single log type in a pull-to-refresh list, and opens a
 * detail screen for records whose log type is "4". newInstance stores the type and member in the
 * arguments, initView reads them back, and bindView attaches an adapter over dataList. getRecord
 * fetches records from onResume, but only while the global isDetails flag is true: initView sets
 * it and a successful fetch clears it. The refresh and load-more gestures fetch nothing;
 * delayHandler only ends their animations after a delay.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.DataInfoAdapter;
import com.evtanor.yitangyh.app.ui.SingleShowInfo;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 按日志类型显示糖友的历史记录
 */
public class DataInfoFragment extends Fragment implements ZrcListView.OnItemClickListener {
    /**
     * 历史记录列表
     */
    private List<Record> dataList;
    /**
     * 当前糖友
     */
    GroupItems currTangyou;
    /**
     * 历史记录适配器
     */
    DataInfoAdapter adapter;
    /**
     * 中间数据显示ListView
     */
    private ZrcListView zrcListView;
    private TextView tv;
    private int currenCount;
    /**
     * 当前日志类型，按日志类型获取记录信息
     */
    private int type;
    /**
     * 意图
     */
    private Intent intent;
    View mView;
    private List<String> strList;
    String[] strs;

    /**
     * initView reads the arguments back under the keys "type" and "groupitemsmodel", so the keys
     * must match there.
     */
    public static DataInfoFragment newInstance(int type, GroupItems currTangyou) {
        DataInfoFragment datainfoFragment = new DataInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("groupitemsmodel", currTangyou);
        datainfoFragment.setArguments(bundle);
        return datainfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView must fill dataList and the view references before bindView
        // builds the adapter and styles the list.
        mView = inflater.inflate(R.layout.fragment_datainfo_layout, null);
        initView();
        bindView();
        initData();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    protected void initData() {

    }


    protected void initView() {
        currenCount = 0;
        Bundle bundle = getArguments();
        dataList = new ArrayList<>();
        // Setting the shared flag here makes the onResume that follows view creation fetch
        // records.
        GlobleVariable.isDetails = true;
        type = bundle.getInt("type");
        currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
        zrcListView = findViewWithId(R.id.zrcList_add);
        tv = findViewWithId(R.id.tv_add);
    }

    /**
     * Unchecked generic cast: the type comes from the assignment target, so a mismatched view type
     * fails with ClassCastException at the caller.
     */
    public <T> T findViewWithId(int resId) {
        return (T) mView.findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is global, so once a success in any instance clears it, no fetch happens here
        // on resume until something sets it again.
        if (GlobleVariable.isDetails) {
            getRecord(type);
        }
    }

    protected void bindView() {
        setzrcListViewStyle();
        // The adapter is given dataList, and getRecord changes that list in place and then
        // notifies the adapter.
        adapter = new DataInfoAdapter(getActivity(), dataList);
        zrcListView.setAdapter(adapter);
        zrcListView.startLoadMore();
        zrcListView.setOnItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置ListView样式
     */
    private void setzrcListViewStyle() {
        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);
        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);
        // 设置列表项出现动画
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 下拉刷新事件回调
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // 1秒后结束刷新
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // 加载更多事件回调
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // 0.5秒后结束加载更多
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });

    }

    /**
     * 获取糖友的历史记录
     *
     * @param logType 日志类型
     */
    private void getRecord(int logType) {
        HttpRequest.getInstance(getActivity()).postrecord(currTangyou.getUserId(), logType, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // Records are applied only when the response is non-null and its status is true;
                // otherwise both the list and the isDetails flag stay unchanged.
                if (baseModel != null && baseModel.isStatus()) {
                    List<Record> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
                    if (lists != null && lists.size() >= 0) {
                        // The old rows are replaced, not appended, so each fetch shows the
                        // server's current list; an empty result empties the list.
                        dataList.clear();
                        dataList.addAll(0, lists);
                        adapter.notifyDataSetChanged();
                        // The flag is cleared only after success, so a failed or rejected request
                        // is retried at the next onResume.
                        GlobleVariable.isDetails = false;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; message 0 ends pull-to-refresh with a "refresh complete" text, and
     * message 1 notifies the adapter and stops load-more.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    zrcListView.setRefreshSuccess("刷新完成");
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    zrcListView.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override//条目点击监听
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // position indexes dataList directly, and the log type is compared as the string "4";
        // tapping a record of any other type does nothing.
        Record data = dataList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        if ("4".equals(data.getLogType())) {
            Intent intent = new Intent(getActivity(), SingleShowInfo.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
