/*
 * Lists reply notifications stored on the device by JPushMessgeDao instead of paging them from a
 * server. getRefresh replaces the contents of jPushMessagesList with every stored row and notifies
 * the adapter; it runs in onResume, one second after a pull-to-refresh, and whenever the new-reply
 * broadcast arrives through MessageReceiver. A tap either opens CoupDetailActivity directly or,
 * for types "6", "7" and "8", first fetches the matching discussion from the server and opens
 * DiscDetailActivity, and then deletes that stored message. The receiver is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.ReplyAdatper;
import com.evtanor.yitangyh.app.ui.CoupDetailActivity;
import com.evtanor.yitangyh.app.ui.DiscDetailActivity;
import com.evtanor.yitangyh.db.JPushMessgeDao;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.JPushMessge;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends Fragment implements ZrcListView.OnItemClickListener {
    View mView;
    private ZrcListView zrcListView;
    JPushMessgeDao jPushMessgeDao;
    /**
     * Created once with the field so the adapter and getRefresh share the same instance; it is
     * emptied and refilled, never reassigned.
     */
    List<JPushMessge> jPushMessagesList = new ArrayList<>();
    ReplyAdatper replyAdatper;
    MessageReceiver messageReceiver;

    /**
     * Message 0 is posted one second after a pull-to-refresh starts; it reloads from the database
     * and ends the refresh animation.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getRefresh();
                    zrcListView.setRefreshSuccess("刷新完成");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_reply, null);
        initView();
        initData();
        bindView();
        // Registered last, since onReceive calls getRefresh, which needs the DAO and adapter from
        // initView.
        initBroadCast();
        return mView;
    }


    protected void initView() {
        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcListView);
        jPushMessgeDao = new JPushMessgeDao(getActivity());
        // The adapter keeps this list reference, so getRefresh only has to notify it after
        // changing the contents.
        replyAdatper = new ReplyAdatper(getActivity(), jPushMessagesList);
        zrcListView.setAdapter(replyAdatper);
        zrcListView.setOnItemClickListener(this);
        setzrcListViewStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes rows deleted by onItemClick disappear when the user
        // returns from a detail screen.
        getRefresh();
    }

    public void getRefresh()
    {
        // Clearing first keeps the list equal to the database, with no duplicates from earlier
        // loads.
        jPushMessagesList.clear();
        List<JPushMessge> jPushMessagesListDB = jPushMessgeDao.getJPushMessagesList();
        jPushMessagesList.addAll(jPushMessagesListDB);
        replyAdatper.notifyDataSetChanged();
    }

    protected void initData() {

    }

    protected void bindView() {

    }

    private void setzrcListViewStyle() {
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xFF0066aa);
        header.setCircleColor(0xFF33bbee);
        zrcListView.setHeadable(header);
        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xFF33bbee);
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
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // 加载更多事件回调（可选）
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            // Load-more does nothing, as getRefresh already loads every stored message at once.
            @Override
            public void onStart() {

            }
        });
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // Any exception here, such as a bad position or a null type, is printed and swallowed, and
        // the delete below is then skipped.
        try {
            JPushMessge jPushMessge = jPushMessagesList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("wonderfulOpinionId", jPushMessge.getWonderfulOpinionId());
            String type = jPushMessge.getType();
            // Only these three types need server data before a detail screen can open; every other
            // type opens CoupDetailActivity with the bundle built above.
            if (type.equals("6") | type.equals("7") | type.equals("8"))
            {
                getData(jPushMessge.getWonderfulOpinionId());
            } else {
                Intent intent = new Intent(getActivity(), CoupDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // Runs right after the activity starts or the request is sent, without waiting for the
            // server reply, so a message of type "6" to "8" is removed even if the fetch then
            // fails.
            jPushMessgeDao.deleteJpushByTypeWithWid(jPushMessge.getType(), jPushMessge.getWonderfulOpinionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getData(String id) {
        // Requests the first page, offset 0, of discussions for this ID on behalf of the doctor
        // held by the application object.
        HttpRequest.getInstance(getActivity()).getDiscussionList(AppAplication.getApplication().getDoctorInfo().getDoctorId(), id, 0, GlobleVariable.pageSize, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                try {
                    if (baseModel != null && baseModel.isStatus()) {
                        String jsonStr = baseModel.getResult();
                        // Only the first parsed discussion is used; an empty or unparsable result
                        // throws, the catch below prints it and no screen opens.
                        Discussion discussion = JsonUtil.convertJsonToList(jsonStr, Discussion.class).get(0);
                        Intent intent = new Intent(getActivity(),DiscDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dis",discussion);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request only shows a short toast; the stored message was already
                // deleted in onItemClick.
                Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Any receiver this fragment registered before is removed first, so at most one of them is
     * registered.
     */
    public void initBroadCast() {
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
        }
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The high priority lets this receiver run early when the broadcast is sent as an ordered
        // broadcast.
        filter.setPriority(1000);
        filter.addAction("com.lanrolix.doctor.newreplymsg");
        getActivity().registerReceiver(messageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageReceiver!=null){
            getActivity().unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Reacts to the new-reply broadcast by reloading the whole list from the database.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getRefresh();
        }
    }

}
