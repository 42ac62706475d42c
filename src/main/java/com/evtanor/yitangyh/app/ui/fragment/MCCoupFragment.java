/*
 * Shows the signed-in doctor's paged list of Coup records and opens a record's detail screen when
 * a row is tapped. Each page is fetched by getReadCoupListData with an offset equal to the number
 * of rows already held. A successful response is appended to coupList, which the adapter wraps,
 * and the offset is then moved to the new size. Pull-to-refresh and load-more only post delayed
 * messages; delayHandler does the work, and a refresh first resets the offset and empties the
 * list. onResume also reloads from zero while GlobleVariable.isKonwDetails is set.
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
 * Description：我的医案跟进
 */
public class MCCoupFragment extends Fragment implements ZrcListView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up the list inside it, so onCreateView
     * must have run before it.
     */
    private View mView;

    private ZrcListView zrcListView;
    private ReadCoupAdapter myCoupAdapter;

    private List<Coup> coupList=new ArrayList<>();
    private int pageindex;//分页起点，取已加载的条数

    /**
     * Logged-in doctor, read once in initView; its id is sent with every list request, so it must
     * be set before the first fetch.
     */
    private DoctorLoginModel dm;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mc_coup, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it creates zrcListView and myCoupAdapter, which initData
        // styles and binds.
        initView();
        initData();
    }

    protected void initData() {
        setzrcListViewStyle();
        zrcListView.setAdapter(myCoupAdapter);
        zrcListView.startLoadMore();

        zrcListView.setOnItemClickListener(this);
    }

    protected void initView() {

        dm= AppAplication.getApplication().getDoctorInfo();
        // Setting the flag here makes onResume, which follows onActivityCreated in the fragment
        // lifecycle, clear the list and reload it from offset zero.
        GlobleVariable.isKonwDetails=true;
        zrcListView = (ZrcListView) mView.findViewById(R.id.mc_coup_list);

        myCoupAdapter=new ReadCoupAdapter(getActivity(),coupList);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(GlobleVariable.isKonwDetails){
            pageindex=0;
            coupList.clear();
            myCoupAdapter.notifyDataSetChanged();
            getReadCoupListData(pageindex);
        }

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
        // Refresh waits 1000 ms before delayHandler handles message 0; load-more below waits 500
        // ms and sends message 1.
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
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
     * Built without a Looper argument, so messages run on the thread that creates the fragment;
     * message 0 restarts from an empty list, and message 1 fetches the next page at the current
     * offset.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pageindex=0;
                    coupList.clear();
                    myCoupAdapter.notifyDataSetChanged();
                    getReadCoupListData(pageindex);
                    zrcListView.setRefreshSuccess("刷新完成");
                    zrcListView.startLoadMore();
                    break;
                case 1:
                    getReadCoupListData(pageindex);
                    break;
            }
        }


    };




    /**
     * Requests one page of GlobleVariable.pageSize rows starting at offset p for the current
     * doctor; the "" and "2" arguments are sent as they stand.
     */
    private void getReadCoupListData(int p) {

        HttpRequest.getInstance(getActivity()).getReadCoupList(dm.getDoctorId(), "", "2", p, GlobleVariable.pageSize,new CustomAsyncResponehandler(){
            @Override
            public void onSuccess(ResponeModel baseModel) {

                // A null model or a false status changes nothing but ends this load-more;
                // onFailure stops the load-more footer.
                if (baseModel != null && baseModel.isStatus()) {
                    String jsonStr=baseModel.getResult();
                    List<Coup> lists= JsonUtil.convertJsonToList(jsonStr, Coup.class);
                    if(lists != null && lists.size() >= 0){
                        coupList.addAll(lists);
                        myCoupAdapter.notifyDataSetChanged();
                        // The next offset is the total held: with a page size of 10, two full
                        // pages give 20, and a third page of 4 rows gives 24 and stops load-more
                        // because 4 < 10.
                        pageindex=coupList.size();
                        if(lists.size()<GlobleVariable.pageSize){
                            zrcListView.stopLoadMore();
                        } else{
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
            }
        });

    }




    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CoupDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes coupList directly, so the adapter's rows follow coupList order; only
        // the item's id goes to the detail screen, under the key wonderfulOpinionId.
        bundle.putSerializable("wonderfulOpinionId", coupList.get(position).getId());
        intent.putExtras(bundle);
        startActivity(intent);



    }
}
