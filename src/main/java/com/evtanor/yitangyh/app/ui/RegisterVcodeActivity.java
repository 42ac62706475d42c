/*
 * Second registration step: takes the phone and password passed from RegisterActivity, starts a
 * 60-second countdown on the resend button, and submits the registration with the entered code.
 * The countdown's ticks make the button unclickable and its finish makes it clickable again, and
 * onClick uses that flag to allow a resend. A response code of "200" counts as success: the
 * returned user JSON is saved to shared preferences, GlobleVariable.RegYes is set and
 * FirstUseActivity opens. onDestroy cancels the countdown.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TimeCount;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 注册第二界面,验证身份并注册
 */
public class RegisterVcodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent extras in bindViews; they stay null if the screen is opened without
     * extras.
     */
    String phone, pwd;
    TitleBar titleBar;
    Button btnNext;
    TextView tv_phone;
    EditText edt_vcode;
    private Button btnTimeCount;
    TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        initViews();
        bindViews();
    }

    /**
     * Both button listeners are set here, before bindViews reads the extras.
     */
    public void initViews() {
        titleBar = (TitleBar) getView(R.id.titlebar);
        tv_phone = (TextView) getView(R.id.tv_phone);
        edt_vcode = (EditText) getView(R.id.edt_vcode);
        titleBar.setTitle("注册新帐号");
        btnNext = (Button) getView(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnTimeCount = (Button) getView(R.id.btnTimeCount);
        btnTimeCount.setOnClickListener(this);
    }

    public void bindViews() {
        // Reads the keys "phone" and "pwd" that RegisterActivity puts in the bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            pwd = bundle.getString("pwd");
            tv_phone.setText(phone);
        }
        // Counts 60000 ms in 1000 ms steps; onTick shows whole seconds by integer division, so
        // 42750 ms remaining displays "42秒".
        time = new TimeCount(60000, 1000) {
            @Override
            public void onFinish() {
                btnTimeCount.setText("重新发送");
                btnTimeCount.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btnTimeCount.setClickable(false);
                btnTimeCount.setText(millisUntilFinished / 1000 + "秒");
            }
        };
        if (time != null) {
            time.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTimeCount:
                // Clickability is the resend gate: it is true only after the countdown finishes,
                // and restarting the timer locks the button again through onTick.
                if (btnTimeCount.isClickable()) {
                    time.start();
                    HttpRequest.getInstance(RegisterVcodeActivity.this).getVerifyCode(phone, new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            // A successful resend changes nothing on screen; a false status shows
                            // the server's message.
                            if (baseModel != null && baseModel.isStatus()) {

                            }else{
                                showToast(baseModel.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            showToast("重新获取验证码失败");
                        }
                    });
                }
                break;
            case R.id.btn_next://注册此账号
                // Registration needs the phone and password from the extras and a non-blank
                // trimmed code before any request is sent.
                if (checkEditTextString(phone) && checkEditTextString(pwd)) {
                    //校验验证码
                    if (checkEditTextString(edt_vcode.getText().toString().trim())) {
                        // Sends device model, app version, phone, password, the progress text
                        // "正在注册" and the entered code to the registration call.
                        HttpRequest.getInstance(RegisterVcodeActivity.this).getRegister(CommonUtils.getPhoneModel(), CommonUtils.getCurrentVersion(this),
                                phone, pwd, true, "正在注册", edt_vcode.getText().toString(), false, new CustomAsyncResponehandler() {

                                    @Override
                                    public void onSuccess(ResponeModel baseModel) {
                                        baseModel.getResult();
                                        // Success is judged by the response code "200", not by the
                                        // status flag used for code requests.
                                        if ("200".equalsIgnoreCase(baseModel.getCode())) {
                                            showToast("注册成功");
                                            GlobleVariable.RegYes=true;
                                            finish();
                                            jump2Activity(null, FirstUseActivity.class);
                                            // Stores the returned user record so later screens can
                                            // read it from shared preferences.
                                            updateDoctorLocal(baseModel.getResult());
                                        } else {
                                            showToast("服务器异常");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        // On failure the handler's content string is shown as the
                                        // message.
                                        showToast(content);
                                    }
                                });
                    } else {
                        showToast("验证失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown callbacks from updating the button after the screen is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void updateDoctorLocal(String result) {
        // Parses the result JSON into a DoctorLoginModel and saves it in the "saveInfo" store
        // under the key "user".
        DoctorLoginModel doctor=JsonUtil.convertJsonToObject(result, DoctorLoginModel.class);
        SharedPreferencesUtil.saveObjectToShare(getApplicationContext(), "saveInfo", "user", doctor);
    }


    public boolean vilidateInput(String code) {
        // Returns false and shows the empty-code message when the code is empty; any other input
        // is accepted.
        boolean valid = true;
        if (StringUtils.isEmpty(code)) {
            showToast(getResources().getString(R.string.register_vcodeempty));
            valid = false;
        }
        return valid;
    }


}
