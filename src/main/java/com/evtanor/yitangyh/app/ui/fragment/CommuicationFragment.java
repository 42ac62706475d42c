/*
 * Shows the logged-in doctor's list of fellow members fetched from the server, and opens detail or
 * search screens from it. onCreateView publishes the instance in a static field and registers a
 * broadcast receiver on the host activity, and onViewCreated binds the views and click listeners.
 * sendGetGroupRequest loads the list when onResume finds the global refreshDoctorList flag set, or
 * when the receiver gets its broadcast. The fetched members are kept in friendsList, which
 * onItemClick indexes by position. onDestroy unregisters the receiver and clears the static field.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.DoctorFriendsAdapter;
import com.evtanor.yitangyh.app.ui.DoctorFirendsDetailActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.SearchActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.AndDoctorFriends;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 会话Fragment
 */
public class CommuicationFragment extends Fragment implements ZrcListView.OnItemClickListener, View.OnClickListener {
    /**
     * Holds the live fragment from onCreateView until onDestroy; it is null before the first view
     * is created and after destruction.
     */
    public static CommuicationFragment activityInstance = null;
    private View mView;
    Receiver receiver;
    /**
     * 成员ListView
     */
    private ZrcListView zrcListView;
    /**
     * 组员提示信息
     */
    private TextView tv_tips;
    /**
     * 查找塘友的TextView
     */
    private TextView tv_find_peer;
    /**
     * 问诊会话的TextView
     */
    private TextView tv_consultation;
    /**
     * 圈群聊天的TextView
     */
    private TextView tv_group_chat;

    /**
     * 数据适配器
     */
    private DoctorFriendsAdapter doctorFriendsAdapter;
    /**
     * 医生model
     */
    private DoctorLoginModel dm;
    /**
     * 获取组员列表信息列表
     */
    private List<AndDoctorFriends> doctorFriendses;
    /**
     * 组员model对象集合
     */
    private List<AndDoctorFriends.ChildEntity> friendsList;

    /**
     * Public no-argument constructor, which the framework uses when it re-creates the fragment.
     */
    public CommuicationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityInstance = this;
        mView = inflater.inflate(R.layout.fragment_commuication, null);
        // Registers on the host activity, so a "sendMyDoctorFriendsBroad" broadcast reloads the
        // list from when the view is created until onDestroy.
        initBroadCast();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the host activity, the same object the receiver was registered on in
        // initBroadCast.
        getActivity().unregisterReceiver(receiver);
        activityInstance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the request is sent, so one setting of the flag triggers one
        // reload on the next resume, not one reload per resume.
        if (GlobleVariable.refreshDoctorList) {
            sendGetGroupRequest();
            GlobleVariable.refreshDoctorList = false;
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        tv_find_peer = (TextView) mView.findViewById(R.id.tv_find_peer);
        tv_consultation = (TextView) mView.findViewById(R.id.tv_consultation);
        tv_group_chat = (TextView) mView.findViewById(R.id.tv_group_chat);
        tv_tips = (TextView) mView.findViewById(R.id.tv_tips);
        dm = AppAplication.getApplication().getDoctorInfo();
        zrcListView = (ZrcListView) mView.findViewById(R.id.doctoe_list);
        zrcListView.setDivider(getResources().getDrawable(R.drawable.line));
        //item单击事件
        zrcListView.setOnItemClickListener(this);
        tv_find_peer.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
        tv_group_chat.setOnClickListener(this);
    }

    /**
     * 获取组员集合数据
     */
    public void sendGetGroupRequest() {
        // Casts the host to MainActivity, so this fragment must be attached to a MainActivity; the
        // doctor id from its login info selects whose members are fetched.
        DoctorLoginModel dlm = ((MainActivity) getActivity()).getDoctorInfo();
        System.out.println("医生ID:" + dlm.getDoctorId());
        HttpRequest.getInstance(getActivity()).getDoctorfriends(dlm.getDoctorId(), true,
                "3", "", "正在加载页面数据", false, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        String strJson = baseModel.getResult();
                        doctorFriendses = new ArrayList<AndDoctorFriends>();
                        friendsList = new ArrayList<AndDoctorFriends.ChildEntity>();
                        // This first parse only decides whether the response holds any groups;
                        // when it is null or empty, friendsList stays the empty list created above
                        // and the old adapter is left in place.
                        doctorFriendses = JsonUtil.convertJsonToList(strJson, AndDoctorFriends.class);
                        if (doctorFriendses != null && doctorFriendses.size() > 0) {
                            // When groups exist, the list is emptied and filled again from a
                            // second parse of the same JSON, and friendsList becomes the first
                            // group's child list, the same list the new adapter shows and
                            // onItemClick indexes.
                            doctorFriendses.clear();
                            friendsList.clear();
                            doctorFriendses.addAll(JsonUtil.convertJsonToList(strJson, AndDoctorFriends.class));
                            friendsList = doctorFriendses.get(0).getChild();
                            doctorFriendsAdapter = new DoctorFriendsAdapter(getActivity(), friendsList);
                            zrcListView.setAdapter(doctorFriendsAdapter);
                        }
                        // Tips appear only when friendsList is non-null and empty, e.g. a response
                        // with no groups, or one group with an empty child list; a null child list
                        // falls to the else branch and shows the list view.
                        if (friendsList != null && friendsList.size() <= 0) {
                            tv_tips.setVisibility(View.VISIBLE);
                            zrcListView.setVisibility(View.GONE);
                        } else {
                            tv_tips.setVisibility(View.GONE);
                            zrcListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ((MainActivity) getActivity()).showToast(content);
                    }
                });
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // position indexes friendsList directly, and the chosen entry goes to the detail screen as
        // a Serializable under the key "data".
        bundle.putSerializable("data", friendsList.get(position));
        intent.setClass(getActivity(), DoctorFirendsDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override//点击事件触发
    public void onClick(View view) {
        // Only the find-peer view opens another screen; the consultation and group-chat views just
        // show a long toast saying the feature is still in development.
        switch (view.getId()) {
            case R.id.tv_find_peer:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_group_chat:
                Toast.makeText(getActivity(), "功能开发中，敬请期待", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_consultation:
                Toast.makeText(getActivity(), "功能开发中，敬请期待", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * 添加一个广播接收者，收到广播时刷新塘友列表
     */
    private void initBroadCast() {
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only affects this receiver's place in the order of an ordered broadcast;
        // it has no effect on normal broadcasts.
        filter.setPriority(1000);
        filter.addAction("sendMyDoctorFriendsBroad");
        getActivity().registerReceiver(receiver, filter);// 注册广播接收者；
    }

    /**
     * Non-static inner class, so each instance holds the fragment and calls sendGetGroupRequest on
     * every matching broadcast, even while the fragment is not resumed.
     */
    public class Receiver extends BroadcastReceiver {

        public Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            sendGetGroupRequest();
        }
    }
}
