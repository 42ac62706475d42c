/*
 * First registration step: checks the phone number, password and agreement box, asks the server to
 * send a verification code to the phone, and on success opens RegisterVcodeActivity with the phone
 * and password. The agreement text opens the agreement page, and the login button opens
 * LoginActivity and closes this screen. vilidateInput shows its own error toast, so onClick only
 * has to check its boolean result.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 注册第一界面，获取手机号和验证码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titlebar;
    EditText edtphone,edtpwd;
    TextView tvrelate;
    Button btnregister,btn_gologin;
    CheckBox cboxrelate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindViews();

    }

    public void initViews() {
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        edtphone= (EditText) findViewById(R.id.edt_phone);
        edtpwd= (EditText) findViewById(R.id.edt_pwd);
        tvrelate= (TextView) findViewById(R.id.tv_relate);
        btnregister= (Button) findViewById(R.id.btn_register);
        btn_gologin= (Button) findViewById(R.id.btn_gologin);
        cboxrelate= (CheckBox) findViewById(R.id.cbox_relate);
    }

    public void bindViews() {
        titlebar.setTitle("注册新帐号");
        btnregister.setOnClickListener(this);
        tvrelate.setOnClickListener(this);
        edtphone.setOnClickListener(this);
        // The phone field is also given this listener, but no case in onClick matches its id, so
        // taps on it do nothing here.
        btn_gologin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_relate:
                //查看协议
                jump2Activity(null, ArgreementAtivity.class);
                break;

            case R.id.btn_register:
                final String phone = edtphone.getText().toString();
                final String pwd = edtpwd.getText().toString();
                // The code request is sent only when every check passes; a failed check has
                // already shown its message.
                boolean check = vilidateInput(phone, pwd);
                if (check) {
                    HttpRequest.getInstance(RegisterActivity.this).getVerifyCode(phone, new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            // The server's status flag decides success; when it is false, the
                            // server's own message is shown instead of moving on.
                            if (baseModel != null && baseModel.isStatus()) {
                                Bundle bundle = new Bundle();
                                // The extra keys "phone" and "pwd" must match the keys
                                // RegisterVcodeActivity reads. The values checked before the
                                // request are passed on, so edits made while it ran are ignored.
                                bundle.putString("phone", phone);
                                bundle.putString("pwd", pwd);
                                jump2Activity(bundle, RegisterVcodeActivity.class);
                            }else{
                                showToast(baseModel.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Network or request failure gets a fixed message, and the user stays
                            // on this screen.
                            showToast("获取验证码失败");
                        }
                    });
                }
                break;
            case R.id.btn_gologin:
                jump2Activity(null, LoginActivity.class);
                // Finishing after opening login keeps the back key from returning to this form.
                finish();
                break;

        }

    }

    //校验输入内容
    public boolean vilidateInput( String phone,String pwd) {

        // Checks run in a fixed order and stop at the first failure, which shows its message:
        // empty phone, invalid phone format, empty password, password under 6 characters,
        // agreement unchecked. For example, a valid phone with password "12345" fails on length 5
        // and returns false without looking at the checkbox.
        boolean result = false;
        if (StringUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.register_telempt));
        } else if (!StringUtils.isPhoneNumberValid2(phone)) {
            showToast(getResources().getString(R.string.register_telnoavail));
        } else if (StringUtils.isEmpty(pwd)) {
            showToast(getResources().getString(R.string.register_passwordempt));
        }else if(pwd.length()<6){
            showToast(getResources().getString(R.string.register_passwordlen));
        }else if(!cboxrelate.isChecked()){
            showToast(getResources().getString(R.string.register_checkrelate));
        }
        else {
            result = true;
        }
        return result;
    }
}
