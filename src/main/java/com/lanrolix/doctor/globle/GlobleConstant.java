/*
 * Application-wide constants: storage paths under the device's external storage root, intent and
 * broadcast key strings, message-attribute names, group and content flags, and handler codes. Most
 * members are static final and never change. The path fields and the file name are plain static
 * fields, so they are computed once when the class loads and any code may reassign them.
 */
package com.lanrolix.doctor.globle;

import android.os.Environment;

import java.io.File;

public class GlobleConstant {

	/**
	 * APP_PATH is declared further down but is a compile-time constant, so this line already sees
	 * "yh". The result is the storage root, then "/yh/", ending with a separator.
	 */
	public static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator
			+ GlobleConstant.APP_PATH + File.separator;

	/**
	 * No trailing separator here, so each derived directory below adds one before its own folder
	 * name and one after it.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory() + File.separator + "first doctor";
	/**
	 * These directory paths are not final, so code elsewhere can repoint them at runtime.
	 */
	public static String IMAGE_RES = SDCARD + File.separator + "imgs" + File.separator;
	public static String CRASH_LOG = SDCARD + File.separator + "crashlog" + File.separator;
	public static String USERPHOTO_DIR = SDCARD + File.separator + "photo" + File.separator;
	public static String USERPHOTO_NAME = "userPhoto.jpg";
	/**
	 * The timestamp is taken once at class initialisation, so every read in the same process gets
	 * the same name until something reassigns it.
	 */
	public static String mFileName = System.currentTimeMillis()+".png";

	/**
	 * Integer tags for the image source kind: local is 1, network is 2 and bitmap is 3.
	 */
	public static final int NETWORK_IMAGE = 2;
	public static final int LOCAL_IMAGE = 1;
	public static final int BITMP_IMAGE = 3;

	/** APP在SD卡上的名称文件夹 */
	public static final String APP_PATH = "yh";
	/** 返回成功 */
	public static final String REQUEST_SUCCESS = "200";
	/** 跳转标示 */
	public static final String PHOTO = "photo";
	/**
	 * Keys used to pass a user's nickname, ID, and a target's photo and nickname between screens.
	 */
	public static final String NICKNAME = "nickName";
	public static final String USERID = "userId";
	public static final String TARGETPHOTO = "targetPhoto";
	public static final String TARGETNICKNAME = "targetNickName";
	/** intent接収数据 */
	public static final String INTENT_INT_POSITION = "intent_int_position";
	/** intent接収数据 */
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

	/**
	 * Refresh keys for the message and manager fragments.
	 */
	public static final String MSG_REFRESH_MESSAGEFRAGMENT = "msg_refresh_messagefragment";
	public static final String MSG_REFRESH_MANAGERFRAGMENT = "msg_refresh_managerfragment";

	/** 医学事项 */
	public static final String MEDICAL_MATTERS_FLAG = "1";
	/** 课程 */
	public static final String COURSE_FLAG = "2";
	/** 求助 */
	public static final String CONTRIBUTING_FLAG = "3";
	/** 退出 登录返回 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	/** 新消息 */
	public static final String NEW_MESSAGE_KEY = "newmessagekey";
	public static final String NEW_MESSAGE_VALUE = "newmessagevalue";
	/** 系统消息列表 */
	public static final String sysMsgListName = "sysMsgListName";
	/** 系统消息列表提交key */
	public static final String getSysMsgListKEY = "getSysMsgListKEY";
	/** 发送更新MyDoctorFriends广播 */
	public static final String SEND_MYDOCTORFRIEND_ACTION = "sendMyDoctorFriendsBroad";
	/** 发送系统消息更新广播 */
	public static final String SEND_SYSTEMMSGBROAD = "sendSystemMsgBroad";
	/** 验证医生标签 */
	public static final String GETDOCTORGROUP = "getDoctorGroup";
	/** 跳转handler */
	public static final int REFRESH_MESSAGE_PAGE = 1012;
	/** 重新绑定的广播 */
	public static final String ACTION_BIND_MSG = "com.lanrolix.doctor.bindmsg";
	/**
	 * The count variant of the bind-message broadcast action above.
	 */
	public static final String ACTION_BIND_MSG_COUNT = "com.lanrolix.doctor.bindmsgcount";
	/** 获取系统消息的Goneintent key*/
	public static final String MESSAGE_RECEIVED_GOINTENT = "message.received.gointent";
	// 聊天室名称
	public static final String CHAT_ROOM = "item_chatroom";
	// 聊天机器人
	public static final String CHAT_ROBOT = "item_robots";
	// 医生群组
	public static final String GROUP_USERNAME = "item_groups";
	/** 消息扩展属性 */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    /**
     * Extended message attribute names for voice-call and video-call markers.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    /**传递个管理传值用的*/
	public static final String INTENT_CONTECTER = "hxcontacter";
	public static final String PATIENTERS_NAME = "patienters";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	public static final String MSG_NOTICEWAY_KEY = "msg_noticeway_key";
	/**
	 * Group kinds are strings, not ints, so compare them with equals.
	 */
	public static final String NO_GROUP = "0";
	public static final String OTHER_GROUP = "1";
	public static final String SPECIAL_GROUP = "2";
	/** 跳转到群组邀请的新患者列表key */
	public static final String GROUPITEMS_MODEL = "groupitemsmodel";
	/** 每页数据数 */
	public static final int DEFAULT_PAGES_NUMBERS = 10;
	/**病历模板消息提示*/
	public static final int MSG_TEMP_EDIT = 5331;
	/**
	 * The send code follows the edit code (5331), so handlers can tell the two template actions
	 * apart.
	 */
	public static final int MSG_TEMP_SEND = 5332;
}
