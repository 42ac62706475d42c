/*
 * Splash screen that shows animations and, after one second, tries to log in automatically with
 * the object saved under "saveInfo"/"user". Without a saved user name and password it goes to
 * WelcomeActivity. Otherwise the login has two steps in sequence: first the Easemob chat login,
 * then local group, conversation and contact setup, then the app server login. A successful server
 * response is saved back with the password and sends the user to either profile completion or the
 * main screen. Every failure goes to the login screen, and every path finishes this activity.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class StratPageActivity extends BaseActivity {
    private RelativeLayout rlTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        initView();
        // The message carries no data; it only delays doLogin by 1000 ms.
        doBackhandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created with the field initializers on the main thread, so handleMessage runs there and
     * doLogin can start activities directly.
     */
    Handler doBackhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doLogin();
        }
    };

    private void doLogin() {
        // The saved object must have both a non-empty user name and a non-empty password for an
        // automatic login.
        DoctorLoginModel dlm = (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(this, "saveInfo", "user");
        if (dlm != null
                && !StringUtils.isEmpty(dlm.getUserName())
                && !StringUtils.isEmpty(dlm.getPassword())) {
            sendLoginRequest(dlm);
        } else {
            jump2Activity(null, WelcomeActivity.class);
            finish();
        }
    }

    private void initView() {
        rlTrans = (RelativeLayout) getView(R.id.rlTrans);
        ImageView spaceshipImage = (ImageView) getView(R.id.imgLoading);
        spaceshipImage.setBackgroundResource(R.drawable.loading_dialog_bg);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                this, R.anim.loading_animation);

        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        // The overlay fades out over 2 seconds and stays transparent afterwards; the login can
        // start after 1 second, before the fade ends.
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        rlTrans.startAnimation(alphaAnimation);
    }

    private void sendLoginRequest(final DoctorLoginModel dlm) {
        // The stored value is passed unchanged to both the chat login and the server login, and it
        // is written back into the refreshed model afterwards.
        final String md5psw = dlm.getPassword();
        EMChatManager.getInstance().login(dlm.getUserName(), md5psw, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Any exception while loading local chat data or seeding contacts logs the user
                // out and sends them to login; the return then skips the server login.
                try {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // The chat user name is recorded globally before the server login is
                    // attempted.
                    GlobleVariable.currHXUserName = dlm.getUserName();
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jump2Login(null);
                            AppAplication.getApplication().logout(null);
                            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    return;
                }
                // The second login goes to the app server with the phone model and the app version
                // along with the same credentials.
                HttpRequest.getInstance().getLoginRequest(CommonUtils.getPhoneModel(), CommonUtils.getCurrentVersion(StratPageActivity.this), dlm.getUserName(), md5psw, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A null response or a false status sends the user back to the login
                        // screen.
                        if (baseModel != null && baseModel.isStatus()) {
                            String strJson = baseModel.getResult();
                            // This dlm hides the method parameter and holds the fresh profile from
                            // the server.
                            DoctorLoginModel dlm = JsonUtil.convertJsonToObject(strJson, DoctorLoginModel.class);
                            // The password is copied into the saved object so that the next launch
                            // passes doLogin's non-empty check again.
                            dlm.setPassword(md5psw);
                            SharedPreferencesUtil.saveObjectToShare(StratPageActivity.this, "saveInfo", "user", dlm);
                            // A missing profession, doctor name or subject sends the user to
                            // complete the profile. This screen is finished on either path.
                            if(StringUtils.isEmpty(dlm.getProfession())||StringUtils.isEmpty(dlm.getDoctorName())||StringUtils.isEmpty(dlm.getSubject_id())){
                                showToastInThread("请完善资料");
                                jump2Activity(null, FirstUseActivity.class);
                                finish();
                            }else {
                                showToastInThread("登录成功");
                                jump2Activity(null, MainActivity.class);
                                finish();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jump2Login(null);
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, final String content) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure text is shown before redirecting to login.
                                showToast(content);
                                jump2Login(null);
                                finish();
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the chat login fails, the server login is never attempted.
                        jump2Login(null);
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Seeds two placeholder contacts, "item_new_friends" and "item_groups", each keyed by its own
     * username. It stores the map on the application and persists the same entries through
     * UserDao.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // Only the group entry gets an empty header.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        AppAplication.getApplication().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(this);
        // The map values are copied into a list because saveContactList takes a List.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about resume here and about pause in onPause, so the two calls stay
        // paired.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
