/*
 * Shows a paged list of doctors from the server, filtered by an optional keyword argument, and
 * leaves out the logged-in doctor. onActivityCreated runs initView, which reads the doctor and
 * keyword and creates the list, and then initData, which attaches the adapter, sets up the list
 * style and fetches from offset 0. Pull-to-refresh and load-more post delayed messages to
 * delayHandler, which calls getAllDoctors. The requestGeneration and refreshing fields make sure
 * replies to requests sent before a refresh are ignored and that only the refresh's own reply ends
 * it. Tapping a row opens that doctor's detail screen.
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
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.AllDoctorsAdapter;
import com.evtanor.yitangyh.app.ui.DoctorDetailActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Doctor;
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
 * 全部医生列表
 */
public class AllDoctorsFragment extends Fragment implements ZrcListView.OnItemClickListener {

    /**
     * An offset of 0 also tells the next reply to clear the list before adding to it.
     */
    private int pageIndex;
    private ZrcListView zrcListView;
    private AllDoctorsAdapter allDoctorsAdapter;
    private View mView;
    private DoctorLoginModel dm;
    /**
     * Replaced by the "keywordName" argument when arguments exist. Bundle.getString gives null if
     * that key is absent.
     */
    public String keywordName = "";
    /**
     * Each request captures this value. Only a refresh increments it.
     */
    private int requestGeneration;
    /**
     * Stays true from the start of a refresh until the reply or failure for its offset-0 request
     * is handled.
     */
    private boolean refreshing;
    /**
     * 延时执行刷新和加载更多
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pageIndex = 0;
                    // The list is replaced and refresh reported done when the reply arrives.
                    // Replies to requests sent before this refresh are dropped.
                    requestGeneration++;
                    refreshing = true;
                    getAllDoctors(pageIndex);
                    break;
                case 1:
                    // Continues from the offset set by the last successful reply.
                    getAllDoctors(pageIndex);
                    break;
                default:
                    break;
            }
        }
    };


    private List<Doctor> list;

    public AllDoctorsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_alldoctors, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    protected void initView() {
        // Must not be null, since initData and every request read the doctor's id.
        dm = AppAplication.getApplication().getDoctorInfo();
        Bundle b = getArguments();
        if (b != null) {
            keywordName = b.getString("keywordName");
        }


        pageIndex = 0;
        list = new ArrayList<>();
        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcList);
        zrcListView.setOnItemClickListener(this);
        zrcListView.startLoadMore();

    }

    protected void initData() {
        allDoctorsAdapter = new AllDoctorsAdapter(getActivity(), list);
        allDoctorsAdapter.setMyid(dm.getDoctorId());
        zrcListView.setAdapter(allDoctorsAdapter);
        zrcListView.startLoadMore();
        setzrcListViewStyle();
        // This first load leaves refreshing false, so its reply clears the list but does not
        // report a refresh as finished.
        getAllDoctors(pageIndex);
    }

    private void setzrcListViewStyle() {
        final SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);

        //设置底部加载样式
        final SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);

        /**
         * 设置ListView item动画效果
         */
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh waits 1000 ms before fetching, while load-more waits 500 ms.
                delayHandler.sendEmptyMessageDelayed(0, 1 * 1000);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    //获取医生列表
    public void getAllDoctors(int pageIndex) {
        // Captured so the callback works with the offset and generation from when the request was
        // sent, even if the fields change later.
        final int offset = pageIndex;
        final int generation = requestGeneration;

        // pageIndex is sent as an item offset, not a page number, because onSuccess advances it
        // by the number of doctors the server returned.
        HttpRequest.getInstance(getActivity()).getAllDoctorList(dm.getDoctorId(), pageIndex + "", GlobleVariable.pageSize_20 + "", keywordName, new CustomAsyncResponehandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                if (generation != requestGeneration) {
                    return;
                }
                if (refreshing && offset == 0) {
                    refreshing = false;
                    zrcListView.setRefreshFail();
                }
                // Resets the load-more state, so the user can try again after a failure.
                zrcListView.setLoadMoreSuccess();
            }

            @Override
            public void onSuccess(ResponeModel baseModel) {

                if (generation != requestGeneration) {
                    return;
                }
                List<Doctor> doctorlist = JsonUtil.convertJsonToList(baseModel.getResult(), Doctor.class);
                // The size check passes for any non-null list. An empty reply therefore still
                // clears the list at offset 0 and then stops load-more.
                if (null != doctorlist && doctorlist.size() >= 0) {
                    if (offset == 0) {
                        list.clear();
                    }

                    for (Doctor dt : doctorlist) {

                        // Removes the logged-in doctor by comparing ids.
                        if (!dt.getId().equals(dm.getDoctorId())) {
                            list.add(dt);
                        }
                    }

                    allDoctorsAdapter.notifyDataSetChanged();
                    // Passes the same list object the adapter uses.
                    AppAplication.getApplication().setMyDoctorList(list);
                    // Example: a first page of 20 with the user filtered out leaves 19 items, but
                    // the next request still sends offset 20.
                    AllDoctorsFragment.this.pageIndex = offset + doctorlist.size();

                    // A reply shorter than GlobleVariable.pageSize stops further load-more. A full
                    // reply lets another page be requested.
                    if (doctorlist.size() < GlobleVariable.pageSize) {
                        zrcListView.stopLoadMore();
                    } else {
                        zrcListView.setLoadMoreSuccess();
                    }
                } else {
                    // A null list, for example from a failed parse, also stops load-more.
                    zrcListView.stopLoadMore();
                }
                if (refreshing && offset == 0) {
                    refreshing = false;
                    zrcListView.setRefreshSuccess("刷新完成");
                }
            }
        });
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DoctorDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", list.get(position));
        // An isMyDoctor value of 0 sends type -1, and any other value sends type 1.
        if (list.get(position).getIsMyDoctor() == 0) {
            b.putInt("type", -1);
        } else {
            b.putInt("type", 1);
        }
        intent.putExtras(b);
        startActivity(intent);
    }

}
