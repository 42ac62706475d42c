/*
 * Shows a pull-to-refresh, load-more list of consultations linked to one knowledge item, whose id
 * arrives through the "knowledgeId" argument set by newInstance. Refresh and load-more gestures
 * post delayed messages to delayHandler, which calls getReadCoupListData. That method parses the
 * response's "list" field into coupList, which the adapter shares, and pageindex then holds the
 * offset for the next request. Tapping a row opens CoupDetailActivity with that consultation's id.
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
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.ReadCoupAdapter;
import com.evtanor.yitangyh.app.ui.CoupDetailActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCoupFragment extends Fragment implements ZrcListView.OnItemClickListener {

    private ZrcListView zrcListView;
    private View mView;
    private String knowledgeId;
    /**
     * The adapter holds this same list, so clearing or appending here changes what it shows after
     * notifyDataSetChanged.
     */
    private List<Coup> coupList = new ArrayList<Coup>();
    private ReadCoupAdapter readCoupAdapter;
    /**
     * pageindex is an item offset, not a page number: with a page size of 10, it becomes 10 after
     * the first load and 20 after the second.
     */
    private int pageindex;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the root element are not applied
        // against a container.
        mView = inflater.inflate(R.layout.fragment_knowledge_layout, null);
        initView();
        initData();
        bindView();
        return mView;
    }

    /**
     * Passing the id through arguments lets it survive the fragment being recreated, which a
     * constructor parameter would not.
     */
    public static ReadCoupFragment newInstance(String knowledgeId) {
        ReadCoupFragment readCoupFragment = new ReadCoupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("knowledgeId", knowledgeId);
        readCoupFragment.setArguments(bundle);
        return readCoupFragment;
    }

    protected void initData() {
        setzrcListViewStyle();
        // The adapter must be set before startLoadMore, so that loaded rows have somewhere to go.
        zrcListView.setAdapter(readCoupAdapter);
        zrcListView.startLoadMore();
        zrcListView.setOnItemClickListener(this);
    }


    protected void initView() {
        GlobleVariable.isKonwDetails = true;
        // getArguments returns null unless the fragment came from newInstance, so creating it any
        // other way fails here.
        knowledgeId = getArguments().getString("knowledgeId");
        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcList_knowledge);
        readCoupAdapter = new ReadCoupAdapter(getActivity(), coupList);

    }

    protected void bindView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from offset 0, and the page-0 branch in the response replaces the
        // list.
        pageindex = 0;
        getReadCoupListData(pageindex);
    }

    private void setzrcListViewStyle() {

        //分割线
        zrcListView.setDivider(getResources().getDrawable(R.drawable.line));
        //设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);
        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);
        // 设置列表项出现动画（可选）
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh posts message 0 after 1000 ms; load-more below posts message 1 after 500
                // ms.
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });

    }

    /**
     * The handler is bound to the looper of the thread that creates the fragment, so handleMessage
     * and the list changes run on that thread.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // A refresh restarts at offset 0, while load-more (case 1) continues from the
                    // offset set by the last response.
                    pageindex = 0;
                    getReadCoupListData(pageindex);
                    break;
                case 1:
                    getReadCoupListData(pageindex);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {

        // The click position is used directly as the index into coupList.
        Coup coup = coupList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("wonderfulOpinionId", coup.getId());
        Intent intent = new Intent(getActivity(), CoupDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 获取关于知识的会诊
     */

    private void getReadCoupListData(final int pageIndex) {
        // The doctor id comes from the application's stored doctor record; offset and page size
        // are sent as strings.
        HttpRequest.getInstance(getActivity()).getaboutklCoupList(knowledgeId, AppAplication.getApplication().getDoctorInfo().getDoctorId(), pageIndex + "", GlobleVariable.pageSize + "", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.isStatus()) {
                        List<Coup> lists = null;
                        try {
                            // The result string is parsed as a JSON object whose "list" array
                            // becomes Coup items; on a JSONException, lists stays null and the
                            // else branch stops load-more.
                            lists = JsonUtil.convertJsonToList(new JSONObject(baseModel.getResult())
                                    .get("list").toString(), Coup.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (lists != null && lists.size() >= 0) {
                            // The first page replaces the list and re-enables load-more, which an
                            // earlier short page may have stopped.
                            if (pageIndex == 0) {
                                coupList.clear();
                                zrcListView.startLoadMore();
                            }
                            coupList.addAll(lists);
                            readCoupAdapter.notifyDataSetChanged();
                            pageindex = coupList.size();
                            // A page shorter than pageSize means nothing is left: with a page size
                            // of 10, receiving 7 stops load-more.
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
                // This runs for every successful HTTP reply, including a false status, so both
                // spinners are always released.
                zrcListView.setRefreshSuccess("刷新完成");
                zrcListView.setLoadMoreSuccess();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a network failure, the list and pageindex stay as they were, and only the
                // spinners are ended.
                zrcListView.setRefreshSuccess("刷新失败");
                zrcListView.setLoadMoreSuccess();
            }
        });
    }


}
