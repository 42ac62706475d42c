/*
 * Mutable static state shared across the app: debug and refresh flags, paging sizes, search-bar
 * sync values, cached group lists and intent keys. Nothing guards these fields, so any caller can
 * read or overwrite them.
 */
package com.lanrolix.doctor.globle;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.GroupItems;

import java.util.List;

public class GlobleVariable {

	/**
	 * Starts as true.
	 */
	public static boolean isDebug = true;
	/** 新的群组是否可见 */
	public static boolean isNewGroupsVisible = false;
	/** 是否需要刷新 群组列表 */
	public static boolean isNeedRefreshGroup = false;
	/** 是否需要刷新系统消息 */
	public static boolean refreshSysmsg = false;
	/**
	 * A second system-message refresh flag, kept separately from refreshSysmsg.
	 */
	public static boolean main_refreshSysmsg = false;
	/** 是否刷新病历模板 */
	public static boolean refreshMsgTemplate = false;
	public static boolean isKonwDetails = true;
	/**
	 * Default page sizes of 10 and 20.
	 */
	public static int pageSize = 10;
	public static int pageSize_20 = 20;
	/** 是否刷新我的页面 */
	public static boolean refreshMine = false;
	public static int intsugertime = 0;
	public static boolean isBackPress = false;
	public static int chart_page = 0;
	/** 记录搜索栏同步 */
	public static String recordTitle = "全部";
	/**
	 * Index paired with recordTitle, which starts as "全部".
	 */
	public static int recorInt = 0;

	public static boolean isDetails = true;

	/** 添加患者群组 */
	public static List<GroupItems> addTempList;
	/** 初始化群组列表 */
	public static List<GetDoctorGroup> groupList;
	/** 绑定消息申请数 */
	public static int BING_MSG_NUM = 0;
	/** 注册/登陆判断 */
	public static boolean RegYes = false;
	/** 医生端环信 */
	public static String currHXUserName = null;
	/** 是否刷新医生好友列表 */
	public static boolean refreshDoctorList = false;
	/** 判断从哪里跳转进入拒绝列表 */
	public static String GOINTENT_KEY = "goIntent";
	/**
	 * Values stored under GOINTENT_KEY to record which screen opened the refusal list.
	 */
	public static String GOINTENT_MANAGE = "gointent_manage";
	public static String GOINTENT_DOCTOR = "gointent_doctor";
}
