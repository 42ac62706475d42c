/*
 * Holds process-wide mutable state as plain static fields: refresh and navigation flags, paging
 * sizes, titles, counters and cached lists that any code in the app can read or write. There is no
 * locking, and nothing is persisted, so every value returns to the default shown here whenever the
 * process restarts.
 */
package com.evtanor.yitangyh.globle;

import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;

import java.util.List;

public class GlobleVariable {
	public static boolean isDebug = true;
	public static boolean isKonwDetails = true;
	public static int pageSize = 10;
	public static int pageSize_20 = 20;
	// 心率返回值
	public static int intsugertime = 0;
	//血压表的横向拉取页数
	public static int chart_page = 0;
	public static String recordTitle="全部";//血糖（订阅）考试title
	public static int recorInt=0;//血糖（订阅）考试position
	//血压血糖详情
	public static boolean isDetails=true;
	public static int BING_MSG_NUM = 0;//系统消息条数
	/**
	 * Starts null until assigned, as does addTempList, so readers must check for null before
	 * iterating.
	 */
	public static List<GetDoctorGroup> groupList;//管理群组列表
	public static boolean RegYes = false;//是否注册成功->影响上传信息内容
	public static String currHXUserName = null;//当前登录环信账号
	public static boolean isNewGroupsVisible = false;//是否显示我的好友界面（是-变登录，否-刷新）
	public static boolean refreshDoctorList = false;//是否刷新医生端列表
	public static boolean refreshSysmsg = false;//是否刷新系统消息
	public static boolean main_refreshSysmsg = false;//是否刷新系统消息
	public static boolean refreshMine = false;//是否刷新我的页面
	public static boolean isNeedRefreshGroup;
	public static boolean refreshMsgTemplate=false;//是否刷新消息模板
	public static boolean isBackPress = false;//是否back键返回
	public static String GOINTENT_KEY = "goIntent";
	//跳转管理页面
	public static String GOINTENT_MANAGE = "gointent_manage";
	//跳转医生详情页面
	public static String GOINTENT_DOCTOR = "gointent_doctor";
	public static List<GroupItems> addTempList;
}
