package com.evtanor.yitangyh.app;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.evtanor.yitangyh.domain.User;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorFirends;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化推送和聊天，保存聊天联系人。
 */
public class AppAplication extends Application {
    private static AppAplication instance;
    private Map<String, User> contactList;
    private List<Doctor> myDoctorList;
    private final List<DoctorFirends> myDoctorFriend = new ArrayList<DoctorFirends>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
        ZTHXSDKHelper.getInstance().onInit(this);
    }

    public static AppAplication getApplication() {
        return instance;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public DoctorLoginModel getDoctorInfo() {
        return (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(this, "saveInfo", "user");
    }

    public List<Doctor> getMyDoctorList() {
        return myDoctorList;
    }

    public void setMyDoctorList(List<Doctor> myDoctorList) {
        this.myDoctorList = myDoctorList;
    }

    public List<DoctorFirends> getMyDoctorFriend() {
        return myDoctorFriend;
    }

    /**
     * 退出聊天账号并清空联系人。
     */
    public void logout(EMCallBack callback) {
        contactList = null;
        GlobleVariable.currHXUserName = null;
        EMChatManager.getInstance().logout(callback);
    }
}
