/*
 * Shows a pull-to-refresh, paged list of system notices for the signed-in doctor, backed by
 * systemMsgList and its adapter. Every fetch goes through getRefresh with an offset. Offset 0
 * replaces the list, while pageindex, the count already loaded, appends the next page. onResume
 * triggers a full reload directly. A pull-down or load-more gesture posts a delayed message to
 * delayHandler, which then calls getRefresh. Tapping a row opens the detail screen for that
 * message. It also sets the read flag at the same position in a list cached in shared preferences.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.SysMsgAdatper;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.SystemMsg;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity {

    private TitleBar titleBar;
    private ZrcListView zrcListView;
    /**
     * The adapter reads this same list, so every change here is followed by notifyDataSetChanged.
     */
    List<SystemMsg> systemMsgList = new ArrayList<SystemMsg>();
    SysMsgAdatper sysMsgAdatper;
    /**
     * The offset for the next load-more, reset to the list size after each success. With a page
     * size of 10, two full pages leave it at 20.
     */
    private int pageindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_layout);
        initView();
        initData();
        bindView();
    }

    protected void initView() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("系统消息");
        titleBar.setBackBtn2FinishPage(this);
        zrcListView = (ZrcListView) findViewById(R.id.zrcListView);
        sysMsgAdatper = new SysMsgAdatper(SystemMsgActivity.this, systemMsgList);
        zrcListView.setAdapter(sysMsgAdatper);
        setzrcListViewStyle();
        zrcListView.startLoadMore();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped message is passed whole under the key "data", which
                // SystemMsgDetailActivity reads back.
                bundle.putSerializable("data", systemMsgList.get(position));
                jump2Activity(bundle, SystemMsgDetailActivity.class);

                // 将该条消息的状态改为已读
                List<SystemMsg> shared_systemMsgs = (List<SystemMsg>) SharedPreferencesUtil
                    .getObjectFromShare(SystemMsgActivity.this, "sysMsgListName", "getSysMsgListKEY");
                // The cached list is indexed with the adapter position, so the right entry is
                // marked only while both lists hold the messages in the same order.
                if (shared_systemMsgs != null && shared_systemMsgs.size() > 0) {
                    if (shared_systemMsgs.get(position).getIsRead() == 0) {
                        shared_systemMsgs.get(position).setIsRead(1);
                    }
                }
                // Writing the list back is what makes the read flag persist.
                SharedPreferencesUtil.saveObjectToShare(SystemMsgActivity.this, "sysMsgListName",
                    "getSysMsgListKEY", shared_systemMsgs);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pageindex = 0;
        // Each return to the screen, for example from the detail screen, reloads from offset 0 and
        // replaces the list.
        getRefresh(pageindex);//获取全部
    }

    /**
     * 从偏移量 page 开始请求系统消息，page 为 0 时重新填充列表
     * 
     * @param page 已加载的消息数
     */
    public void getRefresh(final int page) {
        HttpRequest.getInstance(SystemMsgActivity.this).getSystemNoticeList(
            getDoctorInfo().getDoctorId(), page, GlobleVariable.pageSize, false,
            new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    List<SystemMsg> systemMsgs = JsonUtil.convertJsonToList(baseModel.getResult(),
                        SystemMsg.class);
                    // An empty or null result ends load-more. An empty result at offset 0 also
                    // empties the list, so a refresh leaves no stale messages.
                    if (systemMsgs != null && systemMsgs.size() > 0) {
                        // The list is cleared when the response arrives, not before the request,
                        // so the old messages stay visible while loading.
                        if (page == 0) {
                            systemMsgList.clear();
                            zrcListView.startLoadMore();
                        }
                        systemMsgList.addAll(systemMsgs);
                        sysMsgAdatper.notifyDataSetChanged();
                        pageindex = systemMsgList.size();
                        // A page shorter than pageSize is taken as the last one, so load-more
                        // stops. With a page size of 10, a reply of 7 ends paging.
                        if (systemMsgs.size() < GlobleVariable.pageSize) {
                            zrcListView.stopLoadMore();
                        } else {
                            zrcListView.setLoadMoreSuccess();
                        }
                    } else {
                        // A null result, unlike an empty one, keeps the current list on screen.
                        if (systemMsgs != null && page == 0) {
                            systemMsgList.clear();
                            sysMsgAdatper.notifyDataSetChanged();
                            pageindex = systemMsgList.size();
                        }
                        zrcListView.stopLoadMore();
                    }
                    zrcListView.setRefreshSuccess("刷新完成");
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    showToast(content);
                    // The indicators are ended on failure too; otherwise the header or footer
                    // would keep spinning.
                    zrcListView.setRefreshSuccess("刷新完成");
                    zrcListView.setLoadMoreSuccess();
                }
            });
    }

    protected void initData() {

    }

    protected void bindView() {

    }

    /**
     * It is created with the activity, so getRefresh runs on that thread after the delay. Message
     * 0 reloads from the start and message 1 loads the next page at pageindex.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                pageindex = 0;
                getRefresh(pageindex);//获取全部
                break;

            case 1:
                getRefresh(pageindex);//加载更多
                break;

            default:
                break;
            }
        }
    };

    private void setzrcListViewStyle() {
        /**
         * 构造SimpleHeader
         */
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);

        /**
         * 构造SimpleFooter
         */
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);

        /**
         * 设置列表项进入动画
         */
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        /**
         * 下拉刷新事件回调
         */
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // The refresh is not requested right away but one second later, through message 0
                // on delayHandler.
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        /**
         * 加载更多事件回调
         */
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                delayHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });

    }
}
