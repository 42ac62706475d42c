/*
 * Receives JPush broadcasts and acts on the custom JSON extra before dispatching on the intent
 * action. The extra is parsed into a JPushMessge held in a field. Type 4 replaces stored invite
 * messages from that mobile and marks the doctor list for refresh. Type 5 only signals the
 * system-message screen. Every other type is saved through JPushMessgeDao and announced with a
 * new-reply broadcast. The action then decides what is logged, and for an opened notification the
 * same parsed type picks the screen to start. An extra of exactly "{}" skips everything, action
 * handling included.
 */
package com.evtanor.yitangyh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.ui.BindHistory;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.SystemMsgActivity;
import com.evtanor.yitangyh.app.ui.fragment.CommuicationFragment;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.db.JPushMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.JPushMessge;
import com.evtanor.yitangyh.model.PatienterModel;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;

import java.util.List;

/**
 * 自定义接收器
 * 
 * 平台消息接收
 *
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Set only when the extra parses. The notification-opened branch later in onReceive reads it
	 * to choose the target screen, and a null value sends the user to MainActivity.
	 */
	private JPushMessge jPushMessage;
	private JPushMessgeDao jPushMessgeDao;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		// 获取自定义数据
		String extra = bundle.getString("cn.jpush.android.EXTRA");
        // 附加数据为"{}"时不处理
        if (StringUtils.isEmpty(extra) || !extra.equals("{}")) {
            // A null or empty extra also reaches this point, because the outer test lets it
            // through. This check skips parsing for it while still letting the action handling
            // below run.
            if (!StringUtils.isEmpty(extra)) {
                jPushMessage = JsonUtil.convertJsonToObject(extra, JPushMessge.class);
                if (jPushMessage != null) {
                    // 判断消息类型
                        if ("4".equals(jPushMessage.getType())
                                && jPushMessage != null) {
                            String userName = jPushMessage.getUserName();
                            String photo = jPushMessage.getPhoto();
                            String mobile = jPushMessage.getMobile();
                            String date = jPushMessage.getDate();
                            InviteMessgeDao dao = new InviteMessgeDao(AppAplication.getApplication());
                            List<InviteMessage> msgs = dao.getMessagesList();
                            // Clears older invites that come from this mobile and have no group
                            // id, before the new one is saved. msgs was read first, so the entry
                            // saved below is never part of this loop.
                            for (InviteMessage mes : msgs) {
                                if (mes.getGroupId() == null
                                        && mes.getFrom().equals(mobile)) {
                                    dao.deleteMessage(mobile);
                                }
                            }
                            // 保存invite消息
                            InviteMessage msg = new InviteMessage();
                            msg.setStatus(InviteMessage.InviteMesageStatus.DELETED);
                            msg.setFrom(mobile);
                            msg.setTime(System.currentTimeMillis());
                            PatienterModel patienterModel = new PatienterModel();
                            patienterModel.setRealName(userName);
                            patienterModel.setPhoto(photo);
                            patienterModel.setMobile(mobile);
                            patienterModel.setType("4");
                            patienterModel.setDate(date);
                            // The patient's name, photo, mobile, date and type "4" are stored
                            // together as one JSON string in the reason field rather than as
                            // separate InviteMessage fields.
                            msg.setReason(JsonUtil.convertObjectToJson(patienterModel));
                            dao.saveMessage(msg);
                            // This static flag marks the doctor list for refresh even when no
                            // screen is open. The broadcast below goes out only while
                            // CommuicationFragment.activityInstance is set.
                            GlobleVariable.refreshDoctorList = true;
                            if (CommuicationFragment.activityInstance != null) {
                                sendMyDoctorFriendsBroad(context, bundle);
                            }
                        } else {
                            // Type 5 is not stored; a broadcast alone tells the system-message
                            // screen to update. The isEmpty test runs first so that a null type is
                            // never dereferenced.
                            if (!StringUtils.isEmpty(jPushMessage.getType()) && jPushMessage.getType().equals("5")) {
                                sendSystemMsgBroad(context, bundle);
                            } else {
                                // 保存消息
                                jPushMessgeDao = new JPushMessgeDao(context);
                                List<JPushMessge> list = jPushMessgeDao.getJPushMessagesList();
                                if (list != null && list.size() > 0) {
                                    // When stored messages exist and getIsSaveOnly returns 0, the
                                    // message is saved directly. Any other result first deletes
                                    // entries with the same type and wonderful-opinion id, then
                                    // saves. A null or empty list skips the check.
                                    if (jPushMessgeDao.getIsSaveOnly(
                                            jPushMessage.getType(), jPushMessage
                                                    .getWonderfulOpinionId()) == 0) {
                                        jPushMessgeDao.saveMessage(jPushMessage);
                                    } else {
                                        jPushMessgeDao.deleteJpushByTypeWithWid(
                                                jPushMessage.getType(), jPushMessage
                                                        .getWonderfulOpinionId());
                                        jPushMessgeDao.saveMessage(jPushMessage);
                                    }
                                } else {
                                    jPushMessgeDao.saveMessage(jPushMessage);
                                }
                                // 发送广播
                                sendBroad(context, bundle);
                            }
                        }
                }
            }
            // Runs for every broadcast that passes the "{}" test, whatever the payload handling
            // above did.
            Log.d(TAG,
                    "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                            + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle
                        .getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                    .getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
                        + bundle.getString(JPushInterface.EXTRA_MESSAGE));


            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                    .getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle
                        .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                    .getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                // 打开自定义的Activity
                try {
                    // Type 4 opens BindHistory, type 5 opens SystemMsgActivity, and any other type
                    // or an unparsed payload opens MainActivity. The newmessagekey extra is added
                    // in every case.
                    Intent goIntent = new Intent();
                    if (jPushMessage != null) {
                        if ("4".equals(jPushMessage.getType())) {
                            goIntent.setClass(context, BindHistory.class);

                        } else {
                            if ("5".equals(jPushMessage.getType())) {
                                goIntent.setClass(context, SystemMsgActivity.class);
                            } else {
                                goIntent.setClass(context, MainActivity.class);
                            }
                        }

                    } else {
                        goIntent.setClass(context, MainActivity.class);
                    }
                    goIntent.putExtra("newmessagekey", "newmessagevalue");
                    goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // setFlags replaces any earlier flags, so this call decides the final set.
                    // NEW_TASK is required to start an activity from a receiver's non-activity
                    // context, and CLEAR_TOP closes activities above an existing instance of the
                    // target.
                    goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(goIntent);

                } catch (Exception e) {
                    // A failure to start the activity is printed and swallowed, so the receiver
                    // still returns normally.
                    e.printStackTrace();
                }


            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                    .getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString(JPushInterface.EXTRA_EXTRA));


            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                    .getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra(
                        JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction()
                        + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key adds two lines: first the cn.jpush.android.EXTRA value, then the key's own
		// value. That value is read as int, boolean or String depending on the key, because
		// Bundle.getString returns null for a non-String value.
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:"
					+ bundle.getString("cn.jpush.android.EXTRA"));
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * All three senders ignore the bundle and broadcast an intent carrying only an action, so
	 * listeners receive the signal and nothing else.
	 */
	private void sendBroad(Context context, Bundle bundle) {
		Intent msgIntent = new Intent("com.lanrolix.doctor.newreplymsg");
		context.sendBroadcast(msgIntent);
	}

	private void sendMyDoctorFriendsBroad(Context context, Bundle bundle) {
		Intent msgIntent = new Intent("sendMyDoctorFriendsBroad");
		context.sendBroadcast(msgIntent);
	}

	private void sendSystemMsgBroad(Context context, Bundle bundle) {
		Intent msgIntent = new Intent("sendSystemMsgBroad");
		context.sendBroadcast(msgIntent);
	}
}
