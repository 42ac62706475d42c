/*
 * Shows the chat history with another user, whose id comes from the "tagUser" intent extra, in a
 * pull-to-refresh list. bindViews attaches the adapter to chatHistoryList and schedules an
 * automatic refresh after 150 ms. Each refresh waits 1000 ms, then calls sendRequest: the
 * automatic first refresh uses an empty cursor, and later pulls use the saved mcursor. The
 * response handler puts messages at the front of the shared list and keeps the cursor entry as the
 * marker for the next page. isAutoRefresh links the first load to a scroll toward the end of the
 * loaded rows.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.app.adapter.HxChatAdapter;
import com.lanrolix.doctor.model.ChatHistoryResult;
import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.net.HttpRequest;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.StringUtils;
import com.lanrolix.doctor.widget.TitleBar;

import java.util.LinkedList;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity {
    private HxChatAdapter hxChatAdapter;
    /**
     * A LinkedList, so each older page can go to the front with addFirst. The adapter is built
     * over this same list, so changes appear after notifyDataSetChanged.
     */
    private LinkedList<ChatHistoryResult.ResultEntity> chatHistoryList = new LinkedList<>();
    private TitleBar titleBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView mListView;
    /**
     * Paging marker taken from the latest response. While it is empty, a manual pull sends no
     * request and just ends the refresh.
     */
    private String mcursor="";

    Handler handler = new Handler();
    /**
     * True from the scheduled auto refresh until the next successful response. It makes the
     * request use an empty cursor and triggers the scroll step.
     */
    private boolean isAutoRefresh =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chathistory);
        initViews();
        bindViews();
    }

    private void sendRequest(String cursor) {
        // Asks for 10 entries for the logged-in doctor and tagUser, starting at the given cursor.
        // Without doctor info nothing is sent, and the refresh indicator is not reset here.
        String tagUser = getIntent().getExtras().getString("tagUser");
        DoctorLoginModel doctorInfo = getDoctorInfo();
        if (doctorInfo != null) {
            HttpRequest.getInstance(this)
                    .getChatHistory(doctorInfo.getUserName(), tagUser, "10", cursor + "", new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel != null && baseModel.isStatus()) {
                                ChatHistoryResult chatHistoryResults = JsonUtil.convertJsonToObject(baseModel.getJson(), ChatHistoryResult.class);
                                List<ChatHistoryResult.ResultEntity> result = chatHistoryResults.getResult();
                                if (result != null && result.size() > 0) {
                                    // Entries with a null cursor are messages, and each is added
                                    // at the front. A page therefore lands reversed, above earlier
                                    // pages: page [m1, m2, c] on an empty list gives [m2, m1]. The
                                    // entry with a cursor is not shown; its value becomes mcursor.
                                    for (ChatHistoryResult.ResultEntity resultEntity : result) {
                                        if (resultEntity.getCursor() == null) {
                                            chatHistoryList.addFirst(resultEntity);
                                        } else {
                                            String cursor = resultEntity.getCursor();
                                            mcursor=cursor;
                                        }
                                    }
                                    // Only on the first load. The index is result.size() - 1, and
                                    // that size also counts the cursor entry.
                                    if (isAutoRefresh) {
                                        mListView.setSelection(result.size() - 1);
                                    }
                                }
                                // Reset even when the page is empty, so every later pull pages
                                // with mcursor.
                                isAutoRefresh = false;
                                hxChatAdapter.notifyDataSetChanged();
                                ptrClassicFrameLayout.refreshComplete();
                                // Load-more is turned off after each success, so paging happens
                                // only through pull-down refresh.
                                ptrClassicFrameLayout.setLoadMoreEnable(false);
                            } else {
                                // A response with a false status or null model only stops the
                                // refresh indicator.
                                ptrClassicFrameLayout.refreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            showToast("请求失败:" + content);
                            ptrClassicFrameLayout.refreshComplete();
                        }
                    });
        }
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.title);
        titleBar.setTitle("消息历史记录");
        titleBar.setBackBtn2FinishPage(this);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mListView = (ListView) findViewById(R.id.test_list_view);

    }

    public void bindViews() {
        hxChatAdapter = new HxChatAdapter(this, chatHistoryList);
        mListView.setAdapter(hxChatAdapter);
        // Set 150 ms later, after the PtrHandler below is attached. isAutoRefresh is set right
        // after autoRefresh(true), and the refresh callback reads it only after its 1000 ms delay,
        // so the callback sees true.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
                isAutoRefresh=true;
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAutoRefresh) {
                            sendRequest("");
                        } else {
                            if (!StringUtils.isEmpty(mcursor)) {
                                sendRequest(mcursor);
                            } else {
                                ptrClassicFrameLayout.refreshComplete();
                            }
                        }
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }
}
