package com.evtanor.yitangyh.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.MyFragmentPagerAdapter;
import com.evtanor.yitangyh.db.JPushMessgeDao;
import com.evtanor.yitangyh.model.JPushMessge;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterFragment extends LazyFragment implements View.OnClickListener {
    private static final String TAG = "MessageCenterFragment";
    private ArrayList<Fragment> fragmentsList;//页卡内容
    /**
     * 翻页工具
     */
    private ViewPager mPager;
    /*
     * 广播接收器
     */
    private NewMessageReceiver newMessageReceiver;
    /**
     * 用于切换的textview，存放各个小标提
     */
    private List<TextView> textviews = new ArrayList<TextView>();
    /**
     * 状态的textview
     */
    private TextView tv_tab_notice, tv_tab_msg, tv_tab_reply;
    /**
     * 显示未读消息数的textview
     */
    private TextView tv_msg_count, tv_reply_msg_count;

    /*
     * 资源
     */
    private Resources resources;
    private JPushMessgeDao jPushMessgeDao;
    JPushMessageReceiver jPushMessageReceiver;

    ScllorTabView mScllorTabView;//滚动tab


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_msgcenter_layout);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
        mScllorTabView.setSelectedColor(getResources().getColor(R.color.tab_textcolor_press),
                getResources().getColor(
                        R.color.tab_textcolor_press));
        mScllorTabView.setTabNum(3);

        resources = getResources();
        InitTextView();
        InitViewPager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBroadCast();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 接收消息的广播
     */
    private void initBroadCast() {
        jPushMessageReceiver = new JPushMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.lanrolix.doctor.newreplymsg");
        getActivity().registerReceiver(jPushMessageReceiver, filter);

        newMessageReceiver = new NewMessageReceiver();
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        newMessageFilter.addAction("com.lanrolix.doctor.newmessage");
        getActivity().registerReceiver(newMessageReceiver, newMessageFilter);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        refreshMsgCout();
    }

    /**
     * 刷新回复消息的接口
     */
    public void refreshMsgCout() {
        List<JPushMessge> jPushMessagesList = jPushMessgeDao.getJPushMessagesList();

        if (jPushMessagesList != null && jPushMessagesList.size() > 0) {
            tv_reply_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_reply_msg_count.setVisibility(View.GONE);
        }
    }

    private void InitTextView() {
        jPushMessgeDao = new JPushMessgeDao(getActivity());
        tv_tab_msg = (TextView) findViewById(R.id.tv_tab_msg);
        tv_tab_notice = (TextView) findViewById(R.id.tv_tab_notice);
        tv_tab_reply = (TextView) findViewById(R.id.tv_tab_reply);
        tv_reply_msg_count = (TextView) findViewById(R.id.tv_reply_msg_count);

        textviews.add(tv_tab_msg);
        textviews.add(tv_tab_notice);
        textviews.add(tv_tab_reply);

        tv_tab_msg.setOnClickListener(new MyOnClickListener(0));
        tv_tab_notice.setOnClickListener(new MyOnClickListener(1));
        tv_tab_reply.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        Fragment messageFragment = new MessageFragment();
        Fragment noticeFragment = new NoticeFragment();
        Fragment friendsFragment = new ReplyFragment();
        fragmentsList.add(messageFragment);
        fragmentsList.add(noticeFragment);
        fragmentsList.add(friendsFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());

        final String newMsg = getArguments().getString("newmessagekey");
        mPager.setCurrentItem(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                 * 根据消息状态改变选中的tab
                 */
                if (!StringUtils.isEmpty(newMsg)) {
                    mPager.setCurrentItem(2);
                    mPager.invalidate();
                    mScllorTabView.invalidate();
                } else {
                    mPager.setCurrentItem(0);
                }
            }
        }, 1000);
    }

    public void onDestroy() {
        super.onDestroy();
        if (jPushMessageReceiver != null) {
            getActivity().unregisterReceiver(jPushMessageReceiver);
        }

        if (newMessageReceiver != null) getActivity().unregisterReceiver(newMessageReceiver);
    }

    /**
     * 新消息广播接收器
     */
    public class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgnum = intent.getIntExtra("msgnum", 0);
            int replayCount = intent.getIntExtra("replayCount", 0);

            int count = msgnum - replayCount;
            if (tv_msg_count != null) {
                if (count > 0) {
                    tv_msg_count.setVisibility(View.VISIBLE);
                } else {
                    tv_msg_count.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * * 接受到极光消息的广播
     */
    public class JPushMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMsgCout();
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < textviews.size(); i++) {
                if (i == position) {
                    textviews.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_press));
                } else {
                    textviews.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_normal));
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScllorTabView.setOffset(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
