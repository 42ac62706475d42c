/*
 * Shows one task's details and sends the user to the screen where the task can be done. onCreate
 * finds the views, then bindViews reads the task entity passed in the intent extra "model" and
 * requests the task's info from the server by its task code. The reply's name and description fill
 * the labels. The completion text comes from the entity that was passed in, not from the reply.
 * goTask uses the code from the reply to open another screen through goIntent, then closes this
 * one.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.TaskDetailResult;
import com.evtanor.yitangyh.model.TaskResult;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 任务详情
 *
 */
public class TaskDetailsActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView tv_title;
    private TextView tv_finish;
    private TextView tx_gotips;
    /**
     * Stays null until onSuccess parses a reply, and goTask checks for that before using it.
     */
    private TaskDetailResult taskDetailResult;
    /**
     * Read from the intent in bindViews and read again inside the async reply, so it must be set
     * before the request goes out.
     */
    private TaskResult.TaskStatusEntity taskStatusEntity;
    private TextView tv_taskDescribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task);

        // initViews runs first so the text views are assigned before any server reply tries to
        // write into them.
        initViews();
        bindViews();
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setTitle(getString(R.string.task_title));

        tv_title = (TextView) getView(R.id.tv_title);
        tv_finish = (TextView) getView(R.id.tv_finish);
        tx_gotips = (TextView) getView(R.id.tx_gotips);
        tv_taskDescribe = (TextView) getView(R.id.tv_taskDescribe);

    }

    public void bindViews() {


        // A missing extras bundle, a missing "model" entry or a null task code throws here and is
        // caught. In that case no request is sent and the layout keeps its default text.
        try {

            taskStatusEntity = (TaskResult.TaskStatusEntity) getIntent().getExtras().getSerializable("model");
            getHttp(taskStatusEntity.getTaskCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getHttp(String tc) {

        HttpRequest.getInstance(this).getTaskInfo(tc, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                try {
                    // A parse failure or a null field throws and is caught below, which can leave
                    // some labels filled and others not.
                    taskDetailResult = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskDetailResult.class);

                    tv_title.setText(taskDetailResult.getTaskName());
                    tv_taskDescribe.setText(taskDetailResult.getTaskDescribe());

                    int isCompleted = taskStatusEntity.getIsCompleted();

                    // A value of 1 puts the done text on both labels, greys the bottom bar with
                    // the cancel colour and turns off its clicks.
                    if (isCompleted == 1) {
                        tx_gotips.setText("已完成");
                        tv_finish.setText("已完成");
                        findViewById(R.id.ll_buttom).setClickable(false);
                        findViewById(R.id.ll_buttom).setBackgroundColor(getResColor(R.color.cancel));

                    } else {
                        String name = taskStatusEntity.getTaskCode();
                        // These three codes show only a not-done label, without counts. The plain
                        // | evaluates all three equals calls.
                        if (name.equals("renzheng") | name.equals("yihutouxiang") | name.equals("chuzhen")) {
                            tv_finish.setText("未完成");
                        } else {
                            // Example: taskNumber "5" and completeNumber 2 give "已完成 2 次，剩 3 次". A
                            // non-numeric taskNumber throws, the exception is caught, and
                            // tx_gotips is left unset.
                            int All = Integer.parseInt(taskStatusEntity.getTaskNumber());
                            int completeNumber = taskStatusEntity.getCompleteNumber();
                            int last = All - completeNumber;
                            tv_finish.setText("已完成 " + completeNumber + " 次，剩 " + last + " 次");
                        }
                        tx_gotips.setText(taskDetailResult.getTaskName());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {

                // The failure text from the response handler is shown to the user unchanged.
                showToast(content);
            }
        });
    }


    //直接根据code来跳页面
    public void goIntent(String code) {

        // Only goDoctorPage and goManagePage fill this bundle. The direct jumps pass null instead.
        Bundle bundle = new Bundle();

        if ("yihutouxiang".equals(code)) {
            jump2Activity(null, PersonalInfoActivity.class);

        } else if ("chuzhen".equals(code)) {
            jump2Activity(null, NoticyActivity.class);
        } else if ("yihumiaozhao".equals(code)) {
            goManagePage(bundle);
        } else if ("yihupinglun".equals(code)) {
            goManagePage(bundle);
        } else if ("shanchang".equals(code)) {
            jump2Activity(null, NoticyActivity.class);
        } else if ("yihudianzan".equals(code)) {
            goManagePage(bundle);
        } else if ("bingli".equals(code)) {
            goDoctorPage(bundle);
        } else if ("binglipinglun".equals(code)) {
            goDoctorPage(bundle);
        } else if ("binglidianzan".equals(code)) {
            goDoctorPage(bundle);
        }


        // Runs for every code, so an unknown code closes this screen without opening another.
        finish();
    }

    //去医口界面
    public void goDoctorPage(Bundle bundle) {
        bundle.putString(GlobleVariable.GOINTENT_KEY, GlobleVariable.GOINTENT_DOCTOR);
        jump2Activity(bundle, MainActivity.class);

    }

    //去医患管理
    public void goManagePage(Bundle bundle) {

        bundle.putString(GlobleVariable.GOINTENT_KEY, GlobleVariable.GOINTENT_MANAGE);
        jump2Activity(bundle, MainActivity.class);

    }

    /**
     * Takes a View so it can be bound as a click handler, and v itself is never read.
     */
    public void goTask(View v) {
        // Does nothing until onSuccess has set taskDetailResult. An empty code does nothing.
        if (taskDetailResult != null && !StringUtils.isEmpty(taskDetailResult.getCode())) {
            String code = taskDetailResult.getCode();
            goIntent(code);
        }
    }
}
