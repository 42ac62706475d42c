/*
 * Process-wide singleton that turns chat SDK events into app broadcasts. onInit, called from
 * AppAplication.onCreate, registers a receiver for incoming calls. It also stores each incoming
 * contact invitation through InviteMessgeDao and bumps a shared unread counter. Every received
 * message becomes a broadcast carrying the total unread count.
 */
package com.evtanor.yitangyh.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.receiver.CallReceiver;

/**
 * 环信聊天的帮助类：初始化时注册来电广播接收者和好友申请、新消息的监听，并告知是否已登录聊天账号。
 */
public class ZTHXSDKHelper {
    private static ZTHXSDKHelper instance;

    /**
     * Creates the single instance lazily; synchronized so that two threads cannot each create one.
     */
    public static synchronized ZTHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new ZTHXSDKHelper();
        }
        return instance;
    }

    public void onInit(final Context context) {
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
        context.registerReceiver(new CallReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        // 好友或绑定申请（reason 为对方资料的 JSON）：存为待处理的申请，未读申请数加一并通知消息页
        EMContactManager.getInstance().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(username);
                msg.setReason(reason);
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
                new InviteMessgeDao(context).saveMessage(msg);
                // The counter lives in GlobleVariable and is only raised here; receivers of
                // ACTION_BIND_MSG read it for the badge.
                GlobleVariable.BING_MSG_NUM++;
                context.sendBroadcast(new Intent(GlobleConstant.ACTION_BIND_MSG));
            }
        });
        EMChatManager.getInstance().setMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(EMMessage message) {
                // The message itself is not passed on; only the total unread count is broadcast.
                sendNewMessageBroadcast(context);
            }
        });
    }

    /**
     * 告知会话列表和消息页的未读标记：msgnum 为全部会话的未读消息数
     */
    public void sendNewMessageBroadcast(Context context) {
        // The count is read when the broadcast is sent, so it covers all conversations, not just
        // the new message.
        context.sendBroadcast(new Intent(GlobleConstant.MESSAGE_RECEIVED_NEW)
                .putExtra("msgnum", EMChatManager.getInstance().getUnreadMsgsCount()));
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }
}
