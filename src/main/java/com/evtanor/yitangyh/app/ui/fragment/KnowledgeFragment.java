/*
 * Lists knowledge articles in a pull-to-refresh, load-more list and opens a reading screen for a
 * tapped article. onCreateView builds the list and adapter, styles the list and calls
 * startLoadMore, then fetches from offset zero. Requests are paged by item offset: a reply at
 * offset zero replaces the list, others append, and the offset then becomes the number of articles
 * held. Refresh and load-more gestures reach the same fetch method through a delay handler, as
 * messages 0 and 1.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.KnowledgAdapter;
import com.evtanor.yitangyh.app.ui.NewTYReading;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.KonwLedge;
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

/**
 *医糖知识
 */
public class KnowledgeFragment extends Fragment implements ZrcListView.OnItemClickListener {
    View mView;
    private ZrcListView zrcListView;
    private KnowledgAdapter knowledgAdapter;
    private List<KonwLedge> konwLedgesList;
    /**
     * Item offset for the next request, not a page number: after each reply it equals
     * konwLedgesList.size(), so 30 loaded articles mean the next request starts at 30.
     */
    private int pageindex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the container and false uses the parent's layout params without attaching
        // the view, which the fragment manager does itself.
        mView = inflater.inflate(R.layout.fragment_knowledge_layout, container, false);
        // initView creates the list view and adapter that initData then configures, so this order
        // is required.
        initView();
        initData();
        bindView();
        return mView;
    }

    protected void initData() {
        setzrcListViewStyle();
        zrcListView.setAdapter(knowledgAdapter);
        zrcListView.startLoadMore();
        zrcListView.setOnItemClickListener(this);
    }

    protected void initView() {
        pageindex=0;
        zrcListView= (ZrcListView) mView.findViewById(R.id.zrcList_knowledge);
        konwLedgesList=new ArrayList<KonwLedge>();
        knowledgAdapter=new KnowledgAdapter(getActivity(),konwLedgesList);
    }


    protected void bindView() {
        // The first request is at offset zero, so its reply replaces the list.
        getKnowListInfo(pageindex);
    }

    private void getKnowListInfo(final int p) {
        // p is captured so the callback knows whether this was a first-page request, whatever
        // later happens to pageindex.
        HttpRequest.getInstance(getActivity()).getkonwledgeList(p, GlobleVariable.pageSize, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel!=null){
                    if (baseModel.isStatus()){
                        String result=baseModel.getResult();
                        // An empty result string skips parsing and leaves the list unchanged. Only
                        // the refresh header and this load-more are ended.
                        if (!StringUtils.isEmpty(result)){
                            List<KonwLedge> lists=JsonUtil.convertJsonToList(result,KonwLedge.class);
                            if (lists != null && lists.size() >= 0) {
                                // A first-page reply replaces the list and calls startLoadMore,
                                // the same call initData makes.
                                if (p == 0) {
                                    konwLedgesList.clear();
                                    zrcListView.startLoadMore();
                                }
                                konwLedgesList.addAll(lists);
                                knowledgAdapter.notifyDataSetChanged();
                                pageindex = konwLedgesList.size();
                                // Fewer items than pageSize means there are no further articles,
                                // so load-more is stopped; a full page keeps it enabled.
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
                }
                // Reached on every success path, including null, failed-status or empty replies,
                // so the refresh header closes.
                zrcListView.setRefreshSuccess("刷新完成");
                zrcListView.setLoadMoreSuccess();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Closes the refresh header and ends load-more on failure too, so neither spinner
                // stays open.
                zrcListView.setRefreshSuccess("刷新完成");
                zrcListView.setLoadMoreSuccess();
            }
        });
    }


    private void setzrcListViewStyle() {
        zrcListView.setDivider(getResources().getDrawable(R.drawable.line));
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);
        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh waits one second, then message 0 resets the offset and fetches again.
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });


        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more waits half a second, then message 1 fetches from the current offset.
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * Bound to the looper of the thread that creates the fragment; the message codes match the two
     * start listeners.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pageindex = 0;
                    getKnowListInfo(pageindex);
                    break;
                case 1:
                    getKnowListInfo(pageindex);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // Position indexes konwLedgesList directly; only the article id and title are passed to
        // the reading screen.
        bundle.putString("knowledgeId",konwLedgesList.get(position).getId());
        bundle.putString("title",konwLedgesList.get(position).getTitle());
        Intent intent=new Intent(getActivity(),NewTYReading.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
