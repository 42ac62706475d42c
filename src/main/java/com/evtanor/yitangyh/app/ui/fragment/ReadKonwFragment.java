/*
 * Shows a paged list of knowledge articles for the knowledge ID passed through newInstance,
 * fetched from the server and appended to learnkonwList, which LearnKnowAdapter renders in a
 * ZrcListView. onCreateView runs initView (reads the ID, creates the empty list), then initData
 * (builds the adapter on that list and wires the list view), then bindView (requests the first
 * page); the adapter needs the list from initView. currenCount holds how many items are loaded and
 * is sent as the offset of the next request, so paging and pull-to-refresh both go through
 * getLearnKonwList. Tapping a row opens KonwledgeDetailsActivity for that item.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.LearnKnowAdapter;
import com.evtanor.yitangyh.app.ui.KonwledgeDetailsActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.LearnKnowledge;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class ReadKonwFragment extends Fragment implements
        ZrcListView.OnItemClickListener {
    private View mView;
    private List<LearnKnowledge> learnkonwList;
    /**
     * Number of items loaded so far; it is passed as pnum, so each load-more asks for rows after
     * the ones already shown.
     */
    private int currenCount;
    private LearnKnowAdapter learnKnowAdapter;
    private String knowledgeId;
    private ZrcListView zrcListView;
    private String[] myDataset;

    /**
     * Runs on the main thread; message 0 is posted one second after a pull-to-refresh starts.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The offset is reset and the old rows cleared before the request, so the
                    // fresh first page replaces the list instead of being appended after it.
                    currenCount = 0;
                    learnkonwList.clear();
                    learnKnowAdapter.notifyDataSetChanged();
                    // The request is asynchronous, so the refresh is marked finished before the
                    // new page arrives.
                    getLearnKonwList(currenCount);
                    zrcListView.setRefreshSuccess("刷新完成");
                    zrcListView.startLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The ID goes into the fragment arguments rather than a field, so initView can read it back
     * from getArguments.
     */
    public static ReadKonwFragment newInstance(String knowledgeId) {
        ReadKonwFragment readKonwFragment = new ReadKonwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("knowledgeId", knowledgeId);
        readKonwFragment.setArguments(bundle);
        return readKonwFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_knowledge_layout, null);
        initView();
        // initData must follow initView, because it builds the adapter on learnkonwList and
        // configures zrcListView, both set there.
        initData();
        bindView();
        return mView;
    }


    protected void initData() {
        learnKnowAdapter = new LearnKnowAdapter(getActivity(), learnkonwList);
        setzrcListViewStyle();
        zrcListView.setAdapter(learnKnowAdapter);
        zrcListView.startLoadMore();
        zrcListView.setOnItemClickListener(this);
    }


    protected void initView() {
        // The fragment must be built through newInstance; otherwise getArguments returns null and
        // this line throws.
        knowledgeId = getArguments().getString("knowledgeId");
        currenCount = 0;
        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcList_knowledge);
        learnkonwList = new ArrayList<>();
    }


    protected void bindView() {
        getLearnKonwList(currenCount);
    }

    /**
     * 获取知识列表
     */
    private void getLearnKonwList(int pnum) {
        // Requests GlobleVariable.pageSize items starting at pnum for this knowledge ID; the
        // callback below appends them and moves the offset.
        HttpRequest.getInstance(getActivity()).getlearnkonwledgeList(false, knowledgeId, pnum, GlobleVariable.pageSize, "", "", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    String result = baseModel.getResult();
                    if (!StringUtils.isEmpty(result)) {
                        List<LearnKnowledge> lists = JsonUtil.convertJsonToList(result, LearnKnowledge.class);
                        if (lists != null && lists.size() >= 0) {
                            learnkonwList.addAll(lists);
                            learnKnowAdapter.notifyDataSetChanged();
                            // The offset becomes the total count, e.g. with a page size of 10,
                            // after two full pages it is 20; a third page of 7 items makes it 27
                            // and, being short, stops load-more.
                            currenCount = learnkonwList.size();
                            // A page shorter than pageSize means no more data, so load-more stops.
                            // A failed status or empty result only ends this load-more, below.
                            if (lists.size() < GlobleVariable.pageSize) {
                                zrcListView.stopLoadMore();
                            } else {
                                zrcListView.setLoadMoreSuccess();
                            }
                        } else {
                            zrcListView.stopLoadMore();
                        }
                    }
                }
                zrcListView.setLoadMoreSuccess();
            }

            // On failure the list keeps what it has and load-more stops; a pull-to-refresh starts
            // it again.
            @Override
            public void onFailure(Throwable error, String content) {
                zrcListView.stopLoadMore();
            }
        });
    }


    /**
     * Sets up the header, footer, item animations and the refresh and load-more callbacks that
     * drive getLearnKonwList.
     */
    private void setzrcListViewStyle() {
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        zrcListView.setDivider(getResources().getDrawable(R.drawable.line));
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xFF0066aa);
        header.setCircleColor(0xFF33bbee);
        zrcListView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xFF33bbee);
        zrcListView.setFootable(footer);
        // 设置列表项出现动画（可选）
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 设置列表项出现动画（可选）
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 下拉刷新事件回调（可选）
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh does not fetch here; it only posts message 0 to delayHandler.
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // 加载更多事件回调（可选）
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more continues from the current count, so pages are requested in order
                // without gaps.
                getLearnKonwList(currenCount);
            }
        });
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes learnkonwList directly, so the list and the adapter must hold the same
        // rows in the same order.
        bundle.putString("Id", learnkonwList.get(position).getId());
        bundle.putString("title", learnkonwList.get(position).getTitle());
        Intent intent = new Intent(getActivity(), KonwledgeDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
