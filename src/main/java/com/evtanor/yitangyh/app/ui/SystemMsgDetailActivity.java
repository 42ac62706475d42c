/*
 * Shows one system notice passed in the intent under "data": its title, its trimmed creation time
 * and its content. It then requests that notice from the server by doctor id and notice id. A
 * successful reply is not read, and a failure shows a toast. The calls in onCreate must keep their
 * order: views first, then data, then the request, which needs currSystemMsg.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.SystemMsg;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

public class SystemMsgDetailActivity extends BaseActivity {

    private TitleBar titleBar;

    private TextView tv_title, tv_time, tv_content;

    /**
     * initData sets it from the intent. httpgetData dereferences it, so initData must run before
     * it.
     */
    private SystemMsg currSystemMsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmsgdetail);
        // initView must come before initData, which writes into the TextViews it looks up.
        initView();
        initData();
        httpgetData();
    }

    private void httpgetData() {
        HttpRequest.getInstance(SystemMsgDetailActivity.this).getSystemnNotice(
            getDoctorInfo().getDoctorId(), currSystemMsg.getId(),
            new CustomAsyncResponehandler() {

                // The reply body is not used; the screen shows only the message it was given.
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    showToast(content);
                }
            });

    }

    private void initData() {
        Bundle bundel = getIntent().getExtras();
        // Without extras, the text fields keep their layout values and currSystemMsg stays null.
        if (bundel != null) {
            currSystemMsg = (SystemMsg) bundel.getSerializable("data");
            String createDate = currSystemMsg.getCreateDate();
            if (!StringUtils.isEmpty(createDate)) {
                // Keeps the text between the first '-' and the last ':'. A yyyy-MM-dd HH:mm:ss
                // value becomes MM-dd HH:mm.
                String subCreateDate = createDate.substring(createDate.indexOf("-") + 1,
                    createDate.lastIndexOf(":"));
                tv_time.setText(subCreateDate + "");
            }
            tv_title.setText(CommonUtils.getTextString(currSystemMsg.getTitle()));
            tv_content.setText(CommonUtils.getTextString(currSystemMsg.getContent()));
        }
    }

    private void initView() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("系统消息详情");
        titleBar.setBackBtn2FinishPage(this);

        tv_time = (TextView) getView(R.id.tv_time);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_content = (TextView) getView(R.id.tv_content);
    }
}
