/*
 * Sends feedback text and a phone number, together with the logged-in doctor's id, when the title
 * bar's right-hand "提交" is tapped. The activity is its own right-click listener, so onclick is the
 * submit handler.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * Description: 意见反馈界面
 */
public class OpinionActivity extends BaseActivity implements TitleBar.OnRightClickLinstener{
    private TitleBar titleBar;
    private EditText etPhone,etContent;
    private DoctorLoginModel dm;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_opinion);

        initViews();
        bindViews();
    }

    public void initViews()
    {
       // Doctor info is read once here, and postContent takes the id from this copy.
       dm=getDoctorInfo();
        titleBar=(TitleBar)this.getView(R.id.title);
        etContent=(EditText)this.getView(R.id.et_opincontent);
        etPhone=(EditText)this.getView(R.id.et_opin_phone);
    }

    public void bindViews()
    {
        titleBar.setTitle("意见反馈");
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText( "提交",this);
    }

    @Override
    public void onclick()
    {
        // Only the content is required; the phone text is sent as typed, even when empty.
        if(!StringUtils.isEmpty(etContent.getText().toString()))
        {
            postContent(etContent.getText().toString(),etPhone.getText().toString());
        }else {
            showToast("请输入内容后重试");
        }
    }

    private void postContent(String content,String phone)
    {
        HttpRequest.getInstance(this).postOpinion(dm.getDoctorId(), content, phone, new CustomAsyncResponehandler()
        {
            @Override
            public void onSuccess(ResponeModel baseModel)
            {
                // Any completed reply shows the server message and closes the page without
                // checking its status; only a failure keeps the page open for another try.
                showToast(baseModel.getMsg());
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                showToast("网络不好，请重试");
            }
        });
    }
}
