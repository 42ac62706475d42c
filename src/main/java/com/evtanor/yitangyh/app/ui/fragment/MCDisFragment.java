/*
 * Shows the doctor's own Discussion entries as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen for a tapped entry. getDisListData sends the offset of rows already
 * held. On success it appends the returned page to disList, which the adapter wraps, and sets
 * pageIndex to the new size. A response to a request made at offset zero first clears disList. The
 * list callbacks only post delayed messages; delayHandler starts the actual requests.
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
import com.evtanor.yitangyh.app.adapter.DiscussionAdapter;
import com.evtanor.yitangyh.app.ui.DiscDetailActivity;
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
 * Description：我的讨论
 */

public class MCDisFragment extends Fragment implements ZrcListView.OnItemClickListener {

    private View mView;

    private ZrcListView zrcListView;
    private List<Discussion> disList;
    private DiscussionAdapter discussionAdapter;
    private int pageIndex;
    /**
     * Read in initView; getDisListData dereferences it for the doctor id on each request, so it
     * must be set first.
     */
    private DoctorLoginModel dm;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mc_discussion, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: it creates disList, the adapter and the list binding that
        // bindView relies on.
        initView();
        bindView();
    }

    /**
     * 加载子控件
     */
    private void initView() {
        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcList);
        dm = AppAplication.getApplication().getDoctorInfo();
        pageIndex = 0;
        // The adapter is given this same list object, so disList is changed in place rather than
        // replaced for new rows to show.
        disList = new ArrayList<Discussion>();
        discussionAdapter = new DiscussionAdapter(getActivity(), disList);
        zrcListView.setAdapter(discussionAdapter);
        zrcListView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void bindView() {
        disList.clear();
        setzrcListViewStyle();
        // The first page is requested directly here, with pageIndex already zero from initView,
        // rather than through a load-more start.
        getDisListData(pageIndex);
    }

    /**
     * 获取数据
     *
     * @param index 分页起点，取已加载的条数
     */
    private void getDisListData(final int index) {

        HttpRequest.getInstance(getActivity()).getMyDiscussionList(dm.getDoctorId(), index, GlobleVariable.pageSize, "2", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    String jsonStr = baseModel.getResult();
                    List<Discussion> lists = JsonUtil.convertJsonToList(jsonStr, Discussion.class);
                    if (lists != null && lists.size() >= 0) {
                        if (index == 0) {
                            disList.clear();
                        }
                        disList.addAll(lists);
                        discussionAdapter.notifyDataSetChanged();
                        // With a page size of 10, a refresh returning 10 rows sets pageIndex to
                        // 10; the next load-more asks from 10, and a reply of 3 rows makes it 13
                        // and stops load-more.
                        pageIndex = disList.size();
                        if (lists.size() < GlobleVariable.pageSize) {
                            zrcListView.stopLoadMore();
                        } else {
                            zrcListView.setLoadMoreSuccess();
                        }
                    } else {
                        zrcListView.stopLoadMore();
                    }
                }
                zrcListView.setLoadMoreSuccess();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                zrcListView.setLoadMoreSuccess();
            }
        });
    }

    /**
     * 设置ListView的样式
     */
    private void setzrcListViewStyle() {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);
        zrcListView.setDivider(null);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // Load-more waits 500 ms, then message 1 fetches from the current pageIndex.
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });

    }

    /**
     * Built without a Looper argument, so messages run on the thread that creates the fragment;
     * message 0 comes from refresh after 1000 ms, and message 1 from load-more.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The offset is reset here and the old rows are replaced when the first page
                    // arrives, so the refreshed first page does not land after the old rows.
                    pageIndex = 0;
                    getDisListData(pageIndex);
                    zrcListView.setRefreshSuccess("刷新完成");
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
        // The whole Discussion object goes to the detail screen under the key dis, which requires
        // Discussion to be Serializable; position indexes disList directly.
        bundle.putSerializable("dis", disList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
