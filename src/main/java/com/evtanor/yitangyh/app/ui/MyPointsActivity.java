/*
 * Shows the doctor's point total in a list header, with one list below that holds either the point
 * tasks or the paged point details, chosen by two header tabs. Both modes share
 * taskStatusEntityList. getTaskList replaces it whole, while getScoreDetail fills it page by page,
 * using currPageNo as the offset. type records the current mode, so pull-to-refresh reloads the
 * right source and detail responses are ignored once the tasks are shown. onResume reloads the
 * total through initScore, and bindViews starts an automatic refresh shortly after the page is set
 * up.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.MyTaskAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.TaskResult;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分：积分数、积分任务和积分明细两个标签，标题右侧进兑换记录，积分规则进规则页。
 */
public class MyPointsActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView tv_points;//积分数量
    private ListView listview;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private MyTaskAdapter taskAdapter;
    /** 两个标签；两者设成同一个选中状态，false 为积分任务，true 为积分明细 */
    View one, two;
    boolean select_flag = false;
    /**
     * Created while the activity is constructed on the main thread, so the delayed loads below run
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /** 任务和明细共用的列表 */
    List<TaskResult.TaskStatusEntity> taskStatusEntityList = new ArrayList<TaskResult.TaskStatusEntity>();
    /** 已加载的明细条数，作为下一页的起点 */
    private int currPageNo = 0;
    /** 1 积分任务，2 积分明细 */
    private int type = 1;
    /**
     * A detail page with fewer rows than this turns load-more off.
     */
    int pagesize = GlobleVariable.pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypoints);
        initViews();
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新取积分（兑换、完成任务后会变）
        initScore();
    }

    private void initViews() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("我的积分");
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("兑换记录", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                jump2Activity(null, OrderRecoreActivity.class);
            }
        });
        listview = (ListView) getView(R.id.list_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) getView(R.id.list_view_frame);
        // 积分和标签是列表的头，所以列表的位置比数据多 1
        View head = getLayoutInflater().inflate(R.layout.layout_mypoints_head, listview, false);
        listview.addHeaderView(head);
        tv_points = (TextView) head.findViewById(R.id.tv_points);
        one = head.findViewById(R.id.tv_tab_task);
        two = head.findViewById(R.id.tv_tab_record);
        head.findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2Activity(null, RuleDetailsActivity.class);
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只在从积分明细切回来时生效
                if (select_flag) {
                    select_flag = !select_flag;
                    one.setSelected(select_flag);
                    two.setSelected(select_flag);
                    // The task list is not paged, so load-more is switched off before the tasks
                    // are reloaded.
                    LoadMore(false);
                    getTaskList();
                    type = 1;
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只在从积分任务切过来时生效，明细从第一页重新取
                if (!select_flag) {
                    select_flag = !select_flag;
                    one.setSelected(select_flag);
                    two.setSelected(select_flag);
                    // Resetting the offset makes the first detail response replace the task rows
                    // instead of being appended to them.
                    currPageNo = 0;
                    LoadMore(true);
                    getScoreDetail();
                    type = 2;
                }
            }
        });
    }

    private void bindViews() {
        taskAdapter = new MyTaskAdapter(this, taskStatusEntityList);
        listview.setAdapter(taskAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有一个头，数据下标要减 1；点到头时下标为 -1，越界被忽略
                int point = position - 1;
                try {
                    // 只有任务行（taskName 为空）能点开任务详情
                    if (StringUtils.isEmpty(taskStatusEntityList.get(point).getTaskName())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", taskStatusEntityList.get(point));
                        jump2Activity(bundle, TaskDetailsActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the first load 150 ms after setup through the refresh handler set below; with
        // type still 1 this loads the task list.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                currPageNo = 0;
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms before loading. A detail refresh resets currPageNo, so its first
                // page replaces the list; a task refresh replaces the list anyway.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 2) {
                            currPageNo = 0;
                            getScoreDetail();
                        } else {
                            getTaskList();
                        }
                    }
                }, 500);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 只有积分明细分页
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page starts at currPageNo, which holds the number of detail
                        // rows already loaded.
                        getScoreDetail();
                    }
                }, 500);
            }
        });
    }

    /**
     * 取积分数；成功时写回保存的医生信息，失败时显示保存的积分。
     */
    private void initScore() {
        // Uses the same endpoint as getTaskList, but passes "1" and reads only the point total
        // from the result.
        HttpRequest.getInstance(this).getMyIntegra(getDoctorInfo().getDoctorId(), "1", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                try {
                    int point = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskResult.class).getMyIntegra();
                    tv_points.setText(point + "");
                    // Writes the new total into the saved doctor info, so the value shown after a
                    // later failed request stays current.
                    DoctorLoginModel model = getDoctorInfo();
                    model.setMyIntegra(point);
                    updataDocInfo(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                try {
                    // If the request fails, shows the last saved total instead.
                    tv_points.setText(getDoctorInfo().getMyIntegra() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 积分任务：整表替换，不分页。
     */
    private void getTaskList() {
        // Passes an empty second argument and reads only the task list from the result.
        HttpRequest.getInstance(this).getMyIntegra(getDoctorInfo().getDoctorId(), "", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                try {
                    List<TaskResult.TaskStatusEntity> resultList = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskResult.class).getTaskStatus();
                    // A null list leaves the current rows in place; refreshComplete still runs
                    // after the try block, even if parsing throws.
                    if (resultList != null) {
                        taskStatusEntityList.clear();
                        taskStatusEntityList.addAll(resultList);
                        taskAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * 积分明细：从 currPageNo 起取一页，第一页替换列表，之后追加。
     */
    public void getScoreDetail() {
        // The offset and page size are sent as strings; for example, with currPageNo 20 and
        // pagesize 10 the server is asked for rows starting at 20.
        HttpRequest.getInstance(this).getMyRecord(getDoctorInfo().getDoctorId(), currPageNo + "", pagesize + "", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                try {
                    // Runs before parsing, so the refresh indicator stops even if parsing throws.
                    ptrClassicFrameLayout.refreshComplete();
                    // 明细列表在 "result" 下，改名后正好对上 TaskResult 的 TaskStatus
                    List<TaskResult.TaskStatusEntity> resultList = JsonUtil.convertJsonToObject(baseModel.getJson().replace("result", "TaskStatus"), TaskResult.class).getTaskStatus();
                    // The type check drops a detail response that arrives after switching back to
                    // tasks, so it cannot overwrite the task rows.
                    if (resultList != null && type == 2) {
                        if (currPageNo == 0) {
                            taskStatusEntityList.clear();
                        }
                        taskStatusEntityList.addAll(resultList);
                        taskAdapter.notifyDataSetChanged();
                        // Example with pagesize 10: a first page of 10 rows sets currPageNo to 10
                        // and keeps load-more on; a next page of 4 rows sets it to 14 and turns
                        // load-more off.
                        currPageNo = taskStatusEntityList.size();
                        // 不满一页说明没有更多了
                        if (resultList.size() < pagesize) {
                            LoadMore(false);
                        } else {
                            LoadMore(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                try {
                    ptrClassicFrameLayout.refreshComplete();
                    showToast(content);
                    // Only a failed later page needs load-more finished; for a first page,
                    // stopping the refresh is enough.
                    if (currPageNo != 0) {
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开或关闭上拉加载更多。
     */
    public void LoadMore(boolean flag) {
        ptrClassicFrameLayout.CustomerLoadMore(ptrClassicFrameLayout, flag);
    }
}
