/*
 * Defines app-wide constants as static fields: intent, broadcast and message keys, string and int
 * codes, and storage paths built from the external storage directory. All values are computed when
 * the class first loads. Building a path only joins strings, so nothing here creates the folders.
 * Several fields lack final and can be reassigned, and every reader in the process then sees the
 * new value.
 */
package com.evtanor.yitangyh.globle;

import android.os.Environment;

import java.io.File;

public class GlobleConstant {

	public static final String INTENT_CONTECTER = "hxcontacter";// 即时聊天对象
	
	public static final String GETDOCTORGROUP = "getDoctorGroup";
	
	public static final String PHOTO = "photo";
	public static final String NICKNAME = "nickName";
	public static final String USERID = "userId";
	public static final String TARGETNICKNAME = "targetNickName";
	public static final String TARGETPHOTO = "targetPhoto";
	
	public static final String getSysMsgListKEY = "getSysMsgListKEY";
	public static final String sysMsgListName = "sysMsgListName";
	
	
	/**
	 * Group codes are Strings, so compare them with equals, not ==.
	 */
	public static final String SPECIAL_GROUP = "2";
	public static final String OTHER_GROUP = "1";
	public static final String NO_GROUP = "0";
	
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";
	
	public static final String APP_PATH = "yh";
	public static final int REFRESH_MESSAGE_PAGE = 1012;
	/**
	 * A String, so a status held as the int 200 will not match it through equals.
	 */
	public static final String REQUEST_SUCCESS = "200";
	public static final String MESSAGE_RECEIVED_NEW = "com.lanrolix.doctor.newmessage";// 即时消息接收广播
	public static final String MESSAGE_RECEIVED_UPDATE_MSGNUM = "com.lanrolix.doctor.newreplymsg";// 即时消息接收广播
	public static final String MESSAGE_RECEIVED_GOINTENT = "message.received.gointent";
	public static final String MSG_NOTICEWAY_KEY = "msg_noticeway_key";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";//机器人扩展
	public static final String CHAT_ROBOT="item_robots";//机器人
	public static final String GROUP_USERNAME="item_groups";//个人群聊
	public static final String NEW_FRIENDS_USERNAME="item_new_friends";//好友申请
	public static final String CHAT_ROOM="item_chatroom";//聊天室
	public static final String NEW_MESSAGE_KEY="newmessagekey";//新消息key
	public static final String NEW_MESSAGE_VALUE="newmessagevalue";//新消息Value
	public static final String SEND_MYDOCTORFRIEND_ACTION="sendMyDoctorFriendsBroad";
	public static final String ACTION_BIND_MSG = "com.lanrolix.doctor.bindmsg";
	public static final String ACTION_BIND_MSG_COUNT = "com.lanrolix.doctor.bindmsgcount";
	public static final String ACCOUNT_REMOVED="account_removed";
	
	/**
	 * Ends with a separator, so a file name can be appended directly: if the storage directory is
	 * /sdcard, this is /sdcard/yh/.
	 */
	public final static String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + APP_PATH + File.separator;
	/**
	 * Has no trailing separator, so the paths below add File.separator before their folder names;
	 * with /sdcard this is /sdcard/first doctor, space included.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory() + File.separator + "first doctor";
	public static final String MSG_REFRESH_MESSAGEFRAGMENT="msg_refresh_messagefragment";
	public static final String MSG_REFRESH_MANAGERFRAGMENT="msg_refresh_managerfragment";
	public static final String SEND_SYSTEMMSGBROAD = "sendSystemMsgBroad";
	
	// IMAGE_RES 存放病例的图片(个人病例信息）
	public static String IMAGE_RES = SDCARD + File.separator + "imgs" + File.separator;
	/**
	 * With SDCARD as /sdcard/first doctor, this gives /sdcard/first doctor/crashlog/.
	 */
	public static String CRASH_LOG = SDCARD + File.separator + "crashlog" + File.separator;
	// 存放用户头图片
	public static String USERPHOTO_DIR = SDCARD + File.separator + "photo" + File.separator;
	public static String USERPHOTO_NAME = "userPhoto.jpg";

	//请选择图片的来自URL or 本地
	public static final int LOCAL_IMAGE = 1;
	public static final int NETWORK_IMAGE = 2;
	public static final int BITMP_IMAGE = 3;

	// 临时格式png文件名字（截屏的图保存为时间格式的png）
	public static String mFileName = System.currentTimeMillis() + ".png";

	/**
	 * Tab codes are consecutive ints from 0 to 3 in the listed order.
	 */
	public static final int TAB_MSG = 0;//首页
	public static final int TAB_MANAGER = 1;//管理
	public static final int TAB_KNOWLEDGE = 2;//知识
	public static final int TAB_MINE = 3;//个人
	
	/**
	 * These flags are the Strings "1" to "3", so they also need equals.
	 */
	public static final String MEDICAL_MATTERS_FLAG="1";//医事
	public static final String COURSE_FLAG="2";//教程
	public static final String CONTRIBUTING_FLAG="3";//投稿
	
	/**
	 * 5331 and 5332 differ from each other and from REFRESH_MESSAGE_PAGE (1012), so all three can
	 * be told apart in one switch.
	 */
	public static final int MSG_TEMP_EDIT = 5331;
	public static final int MSG_TEMP_SEND = 5332;

}
