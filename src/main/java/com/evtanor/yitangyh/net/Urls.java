/*
 * Builds every server URL the app calls as static strings that are fixed when the class
 * initializes. TEST_MODE picks port 9090 or 9091 for each paired base. HOST comes from the
 * yitangyh.host system property, with a built-in fallback. HEAD_URL is the API base, and each
 * endpoint constant appends its own path to it. IMAGE_URL, TEST_IMAGE_URL1 and PHOTO_URL are bases
 * for file and picture addresses. Because HOST is read through a method call, none of these
 * strings are compile-time constants: they are computed once, top to bottom, on first use of the
 * class.
 */
package com.evtanor.yitangyh.net;

import com.evtanor.yitangyh.BuildConfig;

/**
 * URL地址常量
 *
 */
public class Urls {

	/**
	 * Every mode-dependent base below is decided from this single flag when the class initializes,
	 * and nothing checks it again later.
	 */
	public static final boolean TEST_MODE = BuildConfig.C_TEST_MODE; // 测试状态还是线上状态

	// 服务器主机，系统属性 yitangyh.host 可指向别的机器
	public static final String HOST = System.getProperty("yitangyh.host", "203.0.113.10");

	  // 测试地址头部
	public static final String TEST_HEAD_URL = "http://" + HOST + ":9090/zhitang/api";

	// 线上地址头部
	public static final String ONLINE_HEAD_URL = "http://" + HOST + ":9091/zhitang/api";
	/**
	 * The image bases keep the zhitang segment and end with a slash, so a relative file path is
	 * appended directly. HEAD_URL has no trailing slash, and its endpoint paths start with one.
	 */
	public static final String TEST_IMAGE_URL = "http://" + HOST + ":9090/zhitang/";
	public static final String ONLINE_IMAGE_URL = "http://" + HOST + ":9091/zhitang/";

    public static final String HEAD_URL = TEST_MODE ? Urls.TEST_HEAD_URL
            : Urls.ONLINE_HEAD_URL;

    public static final String IMAGE_URL = TEST_MODE ? Urls.TEST_IMAGE_URL
            : Urls.ONLINE_IMAGE_URL;

    /**
     * These are not final, but TEST_IMAGE_URL1 copies whichever one TEST_MODE selects at class
     * initialization, so reassigning them later leaves TEST_IMAGE_URL1 unchanged.
     */
    public static String TEST_IMAGE_URL_N = "http://" + HOST + ":9090/";
    public static String TEST_IMAGE_URL_Y = "http://" + HOST + ":9091/";

    /**
     * Despite the TEST prefix, this follows TEST_MODE like the other bases. It holds only scheme,
     * host, port and a trailing slash, without the zhitang segment.
     */
    public static final String TEST_IMAGE_URL1 = TEST_MODE ? Urls.TEST_IMAGE_URL_N
            : Urls.TEST_IMAGE_URL_Y;

    public static String Test_PHOTO = "http://" + HOST + ":9090/zhitang";
    public static String ONLINE_PHOTO = "http://" + HOST + ":9091/zhitang";

    public static final String PHOTO_URL = TEST_MODE ? Test_PHOTO
            : ONLINE_PHOTO;

    //获取验证码
    public static final String GETVERIFYCODE = HEAD_URL + "/doctor/getVerifyCode";
    //	 注册
    public static final String REGISTER = HEAD_URL + "/doctor/doctorRegister";
    //	 app版本号
    public static final String getAppVersion = HEAD_URL + "/appUser/getAppVersion";
    //	 登录
    public static final String LOGIN = HEAD_URL + "/doctor/doctorLogin";
    //	 修改密码
    public static final String FORGET_PSD = HEAD_URL + "/doctor/updatePwd";
    //	查看分组列表
    public static final String GET_DOCTORGROUP = HEAD_URL + "/friend/getDoctorGroup";
    //	搜索好友
    public static final String SEARCH_FRIEDNS = HEAD_URL + "/friend/getUser";

    //	添加患者好友和或者医生同事
    public static final String addDoctorGroupFriends = HEAD_URL + "/friend/addDoctorGroupFriends";
    //	查看分组列表
    public static final String getDoctorGroup = HEAD_URL + "/friend/getDoctorGroup";
    //	修改分组
    public static final String updateDoctorGroup = HEAD_URL + "/friend/updateDoctorGroup";
    //	删除分组
    public static final String deleteDoctorGroup = HEAD_URL + "/friend/deleteDoctorGroup";
    //	系列课程
    public static final String getSeris = HEAD_URL + "/lesson/getSeries";
    //	获取课程详情列表
    public static final String getLesson = HEAD_URL + "/lesson/getLesson";
    //	特色栏目详情
    public static final String getSpecialBar = HEAD_URL + "/lesson/getSpecialBar";
    //	医学小花园列表
    public static final String getMedicalGarden = HEAD_URL + "/lesson/getMedicalGarden";
    //  头像上传
    public static final String upLoadPic =HEAD_URL + "/appUser/uploadFile";
    //  修改用户基本信息
    public static final String updateDoctor =HEAD_URL + "/doctor/updateDoctor";
    //修改公告
    public static final String updateNotice = HEAD_URL + "/doctor/updateNoticeBoard";

    /**
     * Endpoint paths are sent exactly as written: some end in .do and some do not, so adding or
     * removing that suffix changes the request target.
     */
    public static final String getUserByUserId = HEAD_URL + "/friend/getUserByUserId";
    //	医生端获取病人血药和血糖信息
    public static final String getMedicationPlan = HEAD_URL + "/appUser/getMedicationPlan";
    //修改医生备注
    public static final String updateDoctorGroupFriends =HEAD_URL + "/friend/updateDoctorGroupFriends";
    //    医生端获取病案历史
    public static final String getCaseHistory = HEAD_URL + "/appUser/getCaseHistory";
    //修改密码
    public static final String updatePwd =HEAD_URL + "/doctor/updatePwd";

    /**
     * Several constants share a path: FORGET_PSD and updatePwd both end in /doctor/updatePwd,
     * GET_DOCTORGROUP and getDoctorGroup in /friend/getDoctorGroup, and deleteFriends and
     * deleteFriend in /friend/deleteFriends. Editing one of a pair does not change the other.
     */
    public static final String backPwd =HEAD_URL + "/doctor/backPwd";
    //    忘记密码中修改密码
    public static final String updatePwdByBackPwd =HEAD_URL + "/doctor/updatePwdByBackPwd";
    //	查询医嘱模板列表
    public static final String getNoticeTemplate = HEAD_URL + "/doctor/getNoticeTemplate";
    //	保存修改医嘱模板
    public static final String updateNoticeTemplate = HEAD_URL + "/doctor/updateNoticeTemplate";
    //	删除医嘱模板
    public static final String deleteNoticeTemplate = HEAD_URL + "/doctor/deleteNoticeTemplate";
    //	删除好友列表
    public static final String deleteFriends = HEAD_URL + "/friend/deleteFriends";
    //	获取指标列表
    public static final String getKpisRecord = HEAD_URL + "/record/getKpisRecord";
    //	获取指标日志列表（选择好友）
    public static final String getMyKpisRecord = HEAD_URL + "/record/getMyKpisRecord";
    //	获取指标图表
    public static final String getChartKpisRecord = HEAD_URL + "/record/getChartKpisRecord";
    //	获取血压图表
    public static final String getMonthKpisRecord = HEAD_URL + "/record/getMonthKpisRecord";

    //	删除指标日志
    public static final String deleteKpisRecord = HEAD_URL + "/record/deleteKpisRecord";
    //	修改（备注）指标日志
    public static final String updateKpisRecord = HEAD_URL + "/record/updateKpisRecord";
    //	获取联合用药
    public static final String getReadCoupList = HEAD_URL + "/wonderfulOpinion/list.do";
    //	获取联合用药评论
    public static final String commentList = HEAD_URL + "/comment/list.do";
    //	获取精彩观点详情
    public static final String getCoupDetailById = HEAD_URL + "/wonderfulOpinion/all.do";
    //	取消点赞
    public static final String CancleUrl = HEAD_URL + "/knowledgeRecord/cancel.do";
    //	新增点赞
    public static final String PraiseUrl = HEAD_URL + "/knowledgeRecord/insert.do";
    //	新增评论
    public static final String commentInsert = HEAD_URL + "/comment/insert.do";
    //	问题反馈
    public static final String addFeedback = HEAD_URL + "/appUser/addFeedback";
    //	app端获取医护人员列表(好友)
    public static final String getDoctor = HEAD_URL + "/friend/getDoctor";
    //	app端用户获取是否送花和花的数量
    public static final String getuserIsFlower = HEAD_URL + "/doctor/userFlower";
    //	app端赠送鲜花
    public static final String updateFlowerNumber = HEAD_URL + "/doctor/updateFlowerNumber";
    //删除分组好友
    public static final String deleteFriend = HEAD_URL + "/friend/deleteFriends";
    //搜索科室列表
    public static final String getHospital = HEAD_URL + "/friend/getHospital.do";
    //  知识库列表
    public static final String ListUrlIP = HEAD_URL + "/knowledge/list.do";
    //  知识库根据栏目知识库获取列表
    public static final String DetailListURL = HEAD_URL + "/knowledgeDetails/list.do";
    //  博达讲坛和联合用药列表
    public static final String getBdReadCoupList = HEAD_URL + "/wonderfulOpinion/kswo.do";
    //  联合用药之前关联的病案或者知识库
    public static final String getAboutCoup = HEAD_URL + "/wonderfulOpinion/bykd.do";
    //  添加联合用药
    public static final String AddCoup = HEAD_URL + "/wonderfulOpinion/insert.do";
    //  删除联合用药
    public static final String DeleteCoup = HEAD_URL + "/wonderfulOpinion/dewf.do";
    //	审核上传
    public static final String POSTAT = HEAD_URL + "/doctor/uploadVerify.do";
    //	好友病案录入的列表
    public static final String GetDisCussionList = HEAD_URL + "/case/list.do";
    //	新增病案
    public static final String AddDisCussion = HEAD_URL + "/case/save.do";
    //获取我的病案
    public static final String GetMyDisCussionList = HEAD_URL + "/case/myCase.do";
    //选取好友是否新注意
    public static final String updateAttention = HEAD_URL + "/friend/updateAttention.do";
    //修改线上用药说明
    public static final String updateRemarks = HEAD_URL + "/friend/updateRemarks.do";
    //修改备注
    public static final String updateRemark = HEAD_URL + "/friend/updateRemark.do";
    //获取我医嘱常用语
    public static final String MessageTemplateList = HEAD_URL + "/commonLanguage/MessageTemplateList.do";
    //删除医嘱常用语
    public static final String deleteMessageTemplate = HEAD_URL + "/commonLanguage/deleteMessageTemplate.do";
    //保存修改医嘱常用语
    public static final String insertTMessageTemplate = HEAD_URL + "/commonLanguage/insertTMessageTemplate.do";

    //获取公告
    public static final String getDoctorDetails = HEAD_URL + "/doctor/getNoticeBoard";
    //系统通知列表
    public static final String systemnNoticeList = HEAD_URL + "/notice/noticeList.do";
    //系统通知详情
    public static final String systemnNotice = HEAD_URL + "/notice/getById.do";
    //查询聊天记录
    public static final String getChatHistory = HEAD_URL + "/friend/chat.do";
    // 获取二维码
    public static final String getQrcode = HEAD_URL + "/qrcode/getQrcode.do";

    //  获取积分
    public static final String getMyIntegra =HEAD_URL + "/integral/getMyIntegra.do";
    //  获取积分明细
    public static final String getMyRecord =HEAD_URL + "/integralRecord/getMyRecord.do";
    //  获取任务
    public static final String getTaskInfo =HEAD_URL + "/integralTask/getTaskInfo.do";
    //  积分规则页
    public static final String rulePage =HEAD_URL + "/integralTask/rulePage.do";
    //  订单
    public static final String saveDoctorIndent =HEAD_URL + "/integralIndent/saveDoctorIndent.do";
    /**
     * Like every endpoint here, this is concatenated from HEAD_URL at class load, so it follows
     * TEST_MODE and the yitangyh.host property only as they stood when Urls was first used.
     */
    public static final String geMytIndent =HEAD_URL + "/integralIndent/geMytIndent.do";

    //根据二维码获取医生信息
    public static final String getDoctorInfoByUrl =HEAD_URL + "/qrcode/getDoctorInfoByUrl.do";
}
