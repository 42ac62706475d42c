/*
 * Settings screen: its rows open other screens, start an update check or log out, and a toggle
 * switches push notifications between always on and silenced. The toggle's state is kept in shared
 * preferences under "msg_noticeway_key" and is applied through JPush quiet hours. initViews
 * attaches the toggle listener before bindViews restores the saved value, so the restore can run
 * the listener itself.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.utils.DownLoadAPKUtils;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_share, tv_comment, tvPsdManager, tvUpdate, tvSuggestion,tv_versionmsg,tvAbout;
    private Button btnLogout;
    private ToggleButton togglebutton;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        bindViews();
    }

    private void bindViews() {
        // Defaults to true when nothing has been saved, so a fresh install starts with
        // notifications on.
        boolean flag = SharedPreferencesUtil.getInstance(this).getBooleanFromShare("msg_noticeway_key", true);
        // The listener is already attached, so if this changes the toggle's state it fires and
        // reapplies the JPush silence time and saves the same value again; if the state already
        // matches, nothing fires.
        togglebutton.setChecked(flag);
    }

    private void initViews() {
        tvAbout=(TextView)getView(R.id.tvAbout);
        togglebutton = (ToggleButton) getView(R.id.togglebutton);
        tvAbout.setOnClickListener(this);
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.setting_title));
        titleBar.setBackBtn2FinishPage(this);
        tvPsdManager = (TextView) getView(R.id.tvPsdManager);
        tv_versionmsg=(TextView)getView(R.id.tv_versionmsg);
        tvPsdManager.setOnClickListener(this);
        tv_versionmsg.setOnClickListener(this);
        btnLogout = (Button) getView(R.id.btnLogout);
        btnLogout.setOnClickListener(this);

        tv_share = (TextView) getView(R.id.tv_share);
        tv_comment = (TextView) getView(R.id.tv_comment);
        tvUpdate = (TextView) getView(R.id.tvCheckUpdate);
        tvSuggestion = (TextView) getView(R.id.tvSuggestion);
        tvSuggestion.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The quiet period runs from 0:00 to 0:00, a zero-length window, so no
                    // notifications are silenced.
                    JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).saveBooleanToShare("msg_noticeway_key", true);
                } else {
                    // The quiet period runs from 0:00 to 23:59, which covers almost the whole day
                    // and so silences notifications.
                    JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
                    SharedPreferencesUtil.getInstance(SettingActivity.this).saveBooleanToShare("msg_noticeway_key", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCheckUpdate:
                // The object is created only for what its constructor does, and no reference to it
                // is kept.
                new DownLoadAPKUtils(this);
                break;
            case R.id.tv_versionmsg:
                // A null bundle starts the target screen without extras; the other rows do the
                // same.
                jump2Activity(null,VersionMsgActivity.class);
                break;
            case R.id.tvAbout:
                jump2Activity(null,AboutUsAtivity.class);
                break;
            case R.id.tv_comment:
                jump2Activity(null,ArgreementAtivity.class);
                break;
            case R.id.tvSuggestion:
                jump2Activity(null, OpinionActivity.class);
                break;
            case R.id.tvPsdManager:
                jump2Activity(null, NewPsdActivity.class);
                break;
            case R.id.btnLogout:
                Logout();
                break;

        }
    }
}
