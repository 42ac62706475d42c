/*
 * Shows the doctor's knowledge-base entries as a paged list and opens a detail screen with a
 * tapped entry's id and title. onActivityCreated builds the list and adapter, resets the running
 * count and fetches the first page. Each successful response appends to mcKnowList and sets
 * currenCount to the new size, which the next request uses as its offset. Pull-to-refresh posts a
 * message that delayHandler handles a second later by clearing the list and fetching from zero.
 * Only a header and a line-drawable divider are installed, with no footer.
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
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.LearnKnowAdapter;
import com.evtanor.yitangyh.app.ui.KonwledgeDetailsActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.LearnKnowledge;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的知识库
 */
public class MCKnowledgeFragment extends Fragment implements ZrcListView.OnItemClickListener {
    private View mView;
    private ZrcListView zrcListView;
    private LearnKnowAdapter mcKnowAdapter;
    /**
     * Created in initView and handed to the adapter in initData; it is cleared and appended in
     * place, never reassigned, so the adapter keeps showing it.
     */
    private List<LearnKnowledge> mcKnowList;

    private int currenCount;//分页加载
    private String knowledgeId;

    private DoctorLoginModel dm;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mc_knowledge, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initData must follow initView because the adapter is built over mcKnowList, which
        // initView creates.
        initData();
        currenCount = 0;
        mcKnowList.clear();
        // The first page is fetched after the adapter is bound, so its rows show as soon as they
        // are appended.
        getmcKonwList(currenCount);
    }

    protected void initData() {
        mcKnowAdapter = new LearnKnowAdapter(getActivity(), mcKnowList);
        setzrcListViewStyle();
        zrcListView.setAdapter(mcKnowAdapter);
        zrcListView.startLoadMore();

        zrcListView.setOnItemClickListener(this);
    }

    protected void initView() {
        dm = AppAplication.getApplication().getDoctorInfo();
        zrcListView = (ZrcListView) mView.findViewById(R.id.mc_know_list);
        mcKnowList = new ArrayList<LearnKnowledge>();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * 获取知识库数据
     */
    private void getmcKonwList(int pnum) {
        // Sends the offset pnum and GlobleVariable.pageSize with the doctor id; the false flag,
        // knowledgeId and "2" are passed as they stand.
        HttpRequest.getInstance(getActivity()).getlearnkonwledgeList(false, knowledgeId, pnum, GlobleVariable.pageSize, dm.getDoctorId(), "2", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    String jsonStr = baseModel.getResult();
                    List<LearnKnowledge> lists = JsonUtil.convertJsonToList(jsonStr, LearnKnowledge.class);
                    if (lists != null && lists.size() >= 0) {
                        mcKnowList.addAll(lists);
                        mcKnowAdapter.notifyDataSetChanged();
                        // With a page size of 10, pages of 10 and 10 rows leave currenCount at 20
                        // and load-more open; a third page of 6 rows makes it 26 and stops
                        // load-more since 6 < 10.
                        currenCount = mcKnowList.size();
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
                zrcListView.stopLoadMore();
                // The reply can arrive after the fragment has been detached, when getActivity()
                // returns null and no toast can be built.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show();
                }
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

        zrcListView.setDivider(getResources().getDrawable(R.drawable.line));

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(0, 1000);

            }
        });

        // 加载更多
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more is not delayed: the next page is requested at once from currenCount.
                getmcKonwList(currenCount);
            }
        });

    }
    /**
     * Only message 0 is handled, posted by the refresh listener after 1000 ms; it empties the list
     * and adapter before asking for offset zero, so the new first page is not appended after stale
     * rows.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    currenCount = 0;
                    mcKnowList.clear();
                    mcKnowAdapter.notifyDataSetChanged();
                    getmcKonwList(currenCount);
                    zrcListView.setRefreshSuccess("刷新完成");
                    zrcListView.startLoadMore();
                    break;
            }
        }


    };

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), KonwledgeDetailsActivity.class);
        Bundle bundle = new Bundle();
        // position indexes mcKnowList directly; only the id and title strings are passed, under
        // the keys Id and title.
        bundle.putString("Id", mcKnowList.get(position).getId());
        bundle.putString("title", mcKnowList.get(position).getTitle());
        intent.putExtras(bundle);
        startActivity(intent);

    }

}
