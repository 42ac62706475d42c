/*
 * Logs a doctor into both the chat service and the app server, then picks the next screen from the
 * profile and the verification state. initView reads saved credentials from shared preferences and
 * starts the login at once when a username and password are stored. sendLoginRequest logs into the
 * chat SDK first; only after that succeeds and contacts are set up does it call the HTTP login
 * with the same hashed password. A successful HTTP login saves the returned profile with that
 * hash, which the next automatic login reads. The loading dialog is closed through disMissHandler,
 * so callbacks on any thread can dismiss it.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.db.UserDao;
import com.evtanor.yitangyh.domain.User;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName,etPsd;
    private Button loginBtn, registBtn;
    private View llLogin,llPsd;
    private TitleBar titleBar;
    private TextView forgetPsd;
    /**
     * True only while initView's automatic login is being sent; sendLoginRequest reads and resets
     * it to learn that the password is already hashed.
     */
    private boolean autoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        etUserName = (EditText) getView(R.id.etUserName);
        etPsd = (EditText) getView(R.id.etPsd);
        loginBtn = (Button) getView(R.id.btnLogin);// 登录按钮
        loginBtn.setOnClickListener(this);
        registBtn = (Button) getView(R.id.btnRegist);// 注册按钮
        registBtn.setOnClickListener(this);
        llLogin = getView(R.id.llLogin);// 登录View
        llPsd  = getView(R.id.llPsd);
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.login_title));
        forgetPsd = (TextView) getView(R.id.forgetPsd);
        forgetPsd.setOnClickListener(this);
        etUserName.setText("");
        etPsd.setText("");
        //通过SharedPreferencesUtil读取保存在手机中的用户登录信息
        DoctorLoginModel dlm = (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(this, "saveInfo", "user");
        //如果已经登录过进行自动登录
        if(dlm != null && !StringUtils.isEmpty(dlm.getUserName()) && !StringUtils.isEmpty(dlm.getPassword())) {
            // Set before the call so sendLoginRequest skips hashing the stored value, which was
            // saved already hashed.
            autoLogin = true;
            sendLoginRequest(dlm.getUserName(), dlm.getPassword());// 登陆
        }
    }

    /**
     * 响应按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetPsd:
                jump2Activity(null, ForgetPsdActivity.class);
                break;
            case R.id.btnLogin: // 登录
                // The request is sent only when both fields pass checkEditText; the typed password
                // is hashed inside sendLoginRequest.
                if (checkEditText(etUserName) && checkEditText(etPsd)) {
                    sendLoginRequest(etUserName.getText().toString(), etPsd.getText().toString());
                }
                break;
            case R.id.btnRegist: // 注册
                jump2Activity(null, RegisterActivity.class);
                // The login screen closes when the user moves on to registration.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity, so its messages run on the UI thread; dissDialog posts here
     * because the SDK and HTTP callbacks may run on other threads.
     */
    Handler disMissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
        }
    };

    /**
     * 发送登录请求
     */
    //登陆方法
    private void sendLoginRequest(final String username, String password) {
        // Reading and then clearing the flag means only the first call after initView treats the
        // password as stored; a later manual login hashes the typed text.
        final boolean pwdStored = autoLogin;
        autoLogin = false;
        boolean netWorkConnected = CommonUtils.isNetWorkConnected(this);
        // Without a network the dialog is never shown, so nothing needs dismissing.
        if (!netWorkConnected) {
            showToast("网络异常");
            return;
        }
        showLoadingDialog(this, "正在登录...", false);

        // 调用sdk登陆方法登陆聊天服务器
        final String md5Pwd = pwdStored ? password : CommonUtils.md5(password);//保存的密码已加密，只加密输入的密码
        // The chat login must succeed before the server login starts, and both use the same
        // password hash.
        EMChatManager.getInstance().login(username, md5Pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // Groups and conversations are loaded and the contact placeholders saved
                    // before the server login; any exception logs out of the app, dismisses the
                    // dialog and ends the attempt here.
                    EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                GlobleVariable.currHXUserName=username;
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dissDialog();
                            AppAplication.getApplication().logout(null);
                            Toast.makeText(getApplicationContext(),"登录失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                  //调用HttpRequest登录，传递用户名和密码
                HttpRequest.getInstance().getLoginRequest(CommonUtils.getPhoneModel(), CommonUtils.getCurrentVersion(LoginActivity.this), username, md5Pwd,new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A missing or false-status response shows the server message and leaves
                        // the user on this screen.
                        if (baseModel == null||!baseModel.isStatus()) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showToast(baseModel.getMsg());
                                    dissDialog();
                                }
                            });
                        } else {
                            String strJson = baseModel.getResult();
                            final DoctorLoginModel dlm = JsonUtil.convertJsonToObject(strJson, DoctorLoginModel.class);
                            // The saved password is the hash, so the next automatic login can pass
                            // it to both services unchanged.
                            dlm.setPassword(md5Pwd);
                            // 保存登录信息到SP
                            SharedPreferencesUtil.saveObjectToShare(LoginActivity.this, "saveInfo", "user", dlm);
                            dissDialog();

                            // Missing profession, doctor name or subject id sends the user to
                            // profile setup first; otherwise verifyStatus picks the screen: 0 the
                            // information screen, 2 the waiting screen, and any other value the
                            // main screen.
                            if (StringUtils.isEmpty(dlm.getProfession()) || StringUtils.isEmpty(dlm.getDoctorName())|| StringUtils.isEmpty(dlm.getSubject_id())) {
                                jump2Activity(null, FirstUseActivity.class);
                            } else {
                                // 调整是否显示等待认证界面
                                if (dlm.getVerifyStatus() == 0) {
                                    jump2Activity(null, FirstUseInfoActivity.class);
                                }else if (dlm.getVerifyStatus() == 2) {
                                    jump2Activity(null, WaitActivity.class);
                                } else {
                                    showToastInThread("登录成功");
                                    jump2Activity(null, MainActivity.class);
                                }
                            }
                            // The login screen closes on every successful path, so going back does
                            // not return here.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(content);
                                dissDialog();
                            }
                        });
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // Every chat login error is reported as a wrong username or password, whatever the
                // code.
                dissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("用户名或者密码错误");
                    }
                });
            }
        });

    }

    private void dissDialog() {
        disMissHandler.sendEmptyMessage(0);
    }

    /**
     * Builds two fixed entries keyed item_new_friends and item_groups, with nicknames from string
     * resources, sets them as the application's contact list and saves them through UserDao.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);
        AppAplication.getApplication().setContactList(userlist);
        UserDao dao = new UserDao(LoginActivity.this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

    }
}
