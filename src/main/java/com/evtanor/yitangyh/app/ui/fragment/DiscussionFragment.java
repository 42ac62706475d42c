/*
 * Shows a pull-to-refresh, load-more list of discussion topics for the logged-in doctor, fetched
 * from the server in pages. The adapter and the network callback share one list. A reply at offset
 * zero replaces its contents, any other offset appends to it, and the next offset becomes the
 * number of items now held. Refresh and load-more gestures reach the same fetch method through a
 * delay handler, and each resume reloads from the start, so new topics appear after returning from
 * the create screen.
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
import android.widget.Button;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.DiscussionAdapter;
import com.evtanor.yitangyh.app.ui.DiscDetailActivity;
import com.evtanor.yitangyh.app.ui.NewDisscussionActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.DoctorLoginModel;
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
 * 医糖话题
 */
public class DiscussionFragment extends Fragment implements ZrcListView.OnItemClickListener {
    /**
     * Root view kept so initView can look up its children after onViewCreated.
     */
    private View mView;
    private DiscussionAdapter discussionAdapter;
    private ZrcListView zrcListView;
    private List<Discussion> disList;
    /**
     * Logged-in doctor, read once in initView; its id goes into every list request.
     */
    private DoctorLoginModel dm;
    /**
     * Offset of the next page, counted in items rather than pages: after each reply it is set to
     * the list size, so with 20 topics held the next load-more asks from 20.
     */
    private int pageIndex;
    private Button tv_new;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_discussion, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because bindView clears the list and styles the list view that
        // initView creates.
        initView();
        bindView();
    }

    private void initView() {
        dm = AppAplication.getApplication().getDoctorInfo();
        pageIndex = 0;
        zrcListView = (ZrcListView) mView.findViewById(R.id.zl_discussion);
        disList = new ArrayList<>();
        // The adapter holds this same list instance, so rows change through clear/addAll on it
        // followed by notifyDataSetChanged; assigning a new list to disList would leave the
        // adapter showing the old one.
        discussionAdapter = new DiscussionAdapter(getActivity(), disList);
        zrcListView.setAdapter(discussionAdapter);
        zrcListView.setOnItemClickListener(this);
        tv_new = (Button) mView.findViewById(R.id.tv_new);
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewDisscussionActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindView() {
        disList.clear();
        setzrcListViewStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to zero before fetching makes the reply replace the list rather than append,
        // so each return to this screen shows a fresh first page.
        pageIndex = 0;
        getDisListData(pageIndex);
    }

    /**
     * index is captured by the callback, so it can tell a refresh (0) from a load-more even if
     * pageIndex changes before the reply arrives.
     */
    private void getDisListData(final int index) {
        HttpRequest.getInstance(getActivity()).getDiscussionList(dm.getDoctorId()
                , "", index, GlobleVariable.pageSize, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel != null) {
                            if (baseModel.isStatus()) {
                                String jsonStr = baseModel.getResult();
                                List<Discussion> lists = JsonUtil.convertJsonToList(jsonStr, Discussion.class);
                                if (lists != null && lists.size() >= 0) {
                                    // Offset zero means refresh: old rows are dropped before the
                                    // new page is added.
                                    if (index == 0) {
                                        disList.clear();
                                    }
                                    disList.addAll(lists);
                                    discussionAdapter.notifyDataSetChanged();
                                    pageIndex = disList.size();
                                    // A page shorter than pageSize means the server has no more
                                    // topics, so load-more is stopped; a full page leaves it
                                    // available.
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
                        // Runs on every success path, including a null or failed-status reply, so
                        // the header and footer spinners are closed.
                        zrcListView.setLoadMoreSuccess();
                        zrcListView.setRefreshSuccess("刷新完成");
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On network failure the header shows a failure text and the footer is
                        // released, and the list is left unchanged.
                        zrcListView.setRefreshSuccess("刷新失败");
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

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);

        zrcListView.setDivider(null);
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh waits one second, then message 0 reloads from offset zero.
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more waits half a second, then message 1 fetches from the current
                // pageIndex.
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });

    }

    /**
     * Created without a looper, so it runs on the thread that constructs the fragment; message 0
     * means refresh and 1 means load more, matching the two start listeners.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pageIndex = 0;
                    getDisListData(pageIndex);
                    break;
                case 1:
                    getDisListData(pageIndex);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DiscDetailActivity.class);
        Bundle bundle = new Bundle();
        // Position indexes disList directly, the same list the adapter shows; the Discussion
        // travels as a Serializable extra under "dis".
        bundle.putSerializable("dis", disList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
