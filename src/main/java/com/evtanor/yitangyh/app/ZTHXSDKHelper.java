package com.evtanor.yitangyh.app;

import android.content.Context;
import android.content.IntentFilter;

import com.easemob.chat.EMChatManager;
import com.evtanor.yitangyh.receiver.CallReceiver;

/**
 * 环信聊天的帮助类：初始化时注册来电广播接收者，并告知是否已登录聊天账号。
 */
public class ZTHXSDKHelper {
    private static ZTHXSDKHelper instance;

    public static synchronized ZTHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new ZTHXSDKHelper();
        }
        return instance;
    }

    public void onInit(Context context) {
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        context.registerReceiver(new CallReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }
}
