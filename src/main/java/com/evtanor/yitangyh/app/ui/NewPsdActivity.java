/*
 * Takes a new password twice and sends it, with a mobile number, to updatePwdByBackPwd; on success
 * the page closes and the session is logged out. The mobile comes from the "mobile" extra only
 * when "flag" is "1"; otherwise it is the stored doctor's number.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 设置新密码：找回密码时手机号来自上一页（flag=1），修改密码时用当前医生的手机号。
 */
public class NewPsdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etNewPsd, etConfirmPsd;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpsd);
        Bundle extras = getIntent().getExtras();
        // Missing extras or any other flag value fall back to the stored doctor info.
        if (extras != null && "1".equals(extras.getString("flag"))) {
            mobile = extras.getString("mobile");
        } else {
            mobile = getDoctorInfo().getMobile();
        }
        TitleBar titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("设置新密码");
        titleBar.setBackBtn2FinishPage(this);
        etNewPsd = (EditText) getView(R.id.etNewPsd);
        etConfirmPsd = (EditText) getView(R.id.etConfirmPsd);
        getView(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: checkEditText on both fields, then minimum length, then equality;
        // only input that passes all three is sent.
        if (!checkEditText(etNewPsd) || !checkEditText(etConfirmPsd)) {
            return;
        }
        String pwd = etNewPsd.getText().toString();
        // For example, "12345" has 5 characters, so it shows the length message and sends no
        // request.
        if (pwd.length() < 6) {
            showToast(getString(R.string.register_passwordlen));
        } else if (!pwd.equals(etConfirmPsd.getText().toString())) {
            showToast("两次输入的密码不一致");
        } else {
            HttpRequest.getInstance(this).updatePwdByBackPwd(mobile, pwd, new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    // If the server rejects the change, its message is shown and the page stays
                    // open for another try.
                    if (!baseModel.isStatus()) {
                        showToast(baseModel.getMsg());
                        return;
                    }
                    showToast("密码更新成功");
                    finish();
                    // Logout runs after finish, so the session ends as this page closes.
                    Logout();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure shows the content text and leaves the page open.
                    showToast(content);
                }
            });
        }
    }
}
