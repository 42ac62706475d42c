/*
 * Builds and posts the app's server requests. Each request method copies its arguments into a
 * RequestParams map under the server's field names. It wraps that map in a RequestModel with a URL
 * constant from Urls and optional flags: showDialog, showErrorMessage and a model class. It then
 * passes the model and the caller's CustomAsyncResponehandler to the static CustomAsyncHttpClient
 * through post, or postAt in one case. Callers get the object through either getInstance method,
 * and both replace the static client, so the most recent getInstance call decides which client
 * every later request uses. Every request method returns void, so replies reach the caller only
 * through the handler.
 */
package com.lanrolix.doctor.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrolix.doctor.model.AppVersionInfo;
import com.lanrolix.doctor.model.Coup;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.DrugItem;
import com.lanrolix.doctor.model.GetVerifyCodeModel;
import com.lanrolix.doctor.model.Hospital;
import com.lanrolix.doctor.model.KonwLedge;
import com.lanrolix.doctor.model.LearnKnowledge;
import com.lanrolix.doctor.model.NewCase;
import com.lanrolix.doctor.model.Record;
import com.lanrolix.doctor.model.RequestModel;
import com.lanrolix.doctor.utils.CommonUtils;
import com.lanrolix.doctor.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Has no instance fields, so the singleton is stateless. All shared state lives in the two static
 * fields, which every caller in the process sees.
 */
public class HttpRequest {
	/**
	 * Created at most once, under the class lock, and afterwards handed to every caller of either
	 * getInstance overload.
	 */
	private static HttpRequest mInstance = null;
	/**
	 * Reassigned on every getInstance call, outside the lock. The request methods read it when
	 * they run, so a request goes through the client from the latest getInstance call, not through
	 * the client made by the caller's own getInstance call.
	 */
	private static CustomAsyncHttpClient httpClient;

	public static HttpRequest getInstance(Context cont) {
		// Runs before the null check, so the client is replaced with one built from cont even when
		// the singleton already exists.
		httpClient = new CustomAsyncHttpClient(cont);

		// The first check skips the lock once the instance exists. The second check inside the
		// lock stops two threads that both saw null from each creating an instance.
		if (mInstance == null) {
			synchronized (HttpRequest.class) {
				if (mInstance == null) {
					mInstance = new HttpRequest();
				}
			}
		}
		return mInstance;
	}

	public static HttpRequest getInstance() {
		// Same flow as the Context overload, but the new client gets a null context; what the
		// client does without a context is up to CustomAsyncHttpClient.
		httpClient = new CustomAsyncHttpClient(null);

		if (mInstance == null) {
			synchronized (HttpRequest.class) {
				if (mInstance == null) {
					mInstance = new HttpRequest();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 注册
	 * 
	 * @param phoneModel
	 * @param currentVersion
	 * @param regPhone
	 * @param passWord
	 * @param isDialogShow
	 * @param toastTxt
	 * @param verifyCode
	 * @param cancleAble
	 * @param handler
	 */
	public void getRegister(String phoneModel, String currentVersion, String regPhone, String passWord, boolean isDialogShow, String toastTxt, String verifyCode, boolean cancleAble, @NonNull final CustomAsyncResponehandler handler) {
		// Sends the phone number under userName, the field that getLoginRequest also uses,
		// together with the password, the device model, the app version and the verifyCode from a
		// getVerifyCode round trip.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("phoneModel", phoneModel);
		params.put("currentVersion", currentVersion);
		params.put("userName", regPhone);
		params.put("password", passWord);
		params.put("verifyCode", verifyCode);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.REGISTER);
		// Loading text and cancelability come from the caller's toastTxt and cancleAble. They are
		// set on the client before post so that they can apply to this request.
		httpClient.setLoadingDialog(toastTxt, cancleAble);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneModel
	 *            手机号
	 * @param handler
	 */
	public void getVerifyCode(String phoneModel, @NonNull final CustomAsyncResponehandler handler) {
		// No dialog flag or loading text is set here. Only the model class GetVerifyCodeModel is
		// recorded next to the URL.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The phone number goes under mobile here, while registration and login send it under
		// userName.
		params.put("mobile", phoneModel);

		requestModel.setParams(params);
		requestModel.setUrl(Urls.GETVERIFYCODE);
		requestModel.setCls(GetVerifyCodeModel.class);

		httpClient.post(requestModel, handler);
	}

	/**
	 * 发送登陆请求
	 * 
	 * @param phoneModel
	 * @param currentVersion
	 * @param userName
	 * @param psd
	 * @param handler
	 */
	public void getLoginRequest(String phoneModel, String currentVersion, String userName, String psd, @NonNull final CustomAsyncResponehandler handler) {
		// Sends the same fields as getRegister except verifyCode, posted to LOGIN with no dialog
		// flag, error flag or loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("phoneModel", phoneModel);
		params.put("currentVersion", currentVersion);
		params.put("userName", userName);
		params.put("password", psd);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.LOGIN);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取群组的数据
	 * 
	 * @param handler
	 */
	public void getDoctorGroup(String doctorId, boolean isDialogShow, String flag, String dnot, String msg, boolean isCancleAble, @NonNull final CustomAsyncResponehandler handler) {
		// Sends only doctorId and dnot. getDoctorfriends posts to the same GET_DOCTORGROUP URL and
		// differs only by also sending flag.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("dnot", dnot);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.GET_DOCTORGROUP);
		httpClient.setLoadingDialog(msg, isCancleAble);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取群组的数据
	 * 
	 * @param handler
	 */
	public void getDoctorfriends(String doctorId, boolean isDialogShow, String flag, String dnot, String msg, boolean isCancleAble, @NonNull final CustomAsyncResponehandler handler) {
		// Identical to getDoctorGroup apart from the extra flag field, so the server tells the two
		// calls apart by flag alone.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("dnot", dnot);
		params.put("flag", flag);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.GET_DOCTORGROUP);
		httpClient.setLoadingDialog(msg, isCancleAble);
		httpClient.post(requestModel, handler);
	}

	/**
	 * Posts the keyword alone under keywordName to SEARCH_FRIEDNS, with loading text and
	 * cancelability chosen by the caller.
	 */
	public void searchPatienters(String keywordName, boolean isDialogShow, String toastTxt, boolean cancleAble, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("keywordName", keywordName);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.SEARCH_FRIEDNS);
		httpClient.setLoadingDialog(toastTxt, cancleAble);
		httpClient.post(requestModel, handler);
	}

	/**
	 * Posts the doctorId and userId pair to addDoctorGroupFriends with error messages on.
	 */
	public void sendAgress(String doctorId, String userId, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.addDoctorGroupFriends);
		requestModel.setShowErrorMessage(true);
		// Passes false as the cancel flag, unlike most methods here, so the loading dialog is set
		// as not cancelable for this request.
		httpClient.setLoadingDialog("正在加载...", false);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取群组列表
	 * 
	 * @param doctorId
	 * @param handler
	 */
	public void getGroupList(String doctorId, @NonNull final CustomAsyncResponehandler handler) {
		// Turns error messages on but sets no dialog. It uses Urls.getDoctorGroup, which is a
		// different constant from the GET_DOCTORGROUP used by getDoctorGroup.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getDoctorGroup);
		requestModel.setShowErrorMessage(true);
		httpClient.post(requestModel, handler);
	}

	/** 分组添加、更新 */
	public void UpdateDoctorGroup(String groupId, String name, String doctorId, String userids, String type, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The id field is added only when groupId is non-null, so a null groupId leaves it out of
		// the request entirely. An empty string is still sent as a value.
		if (groupId != null) {
			params.put("id", groupId);
		}
		params.put("name", name);
		params.put("doctorId", doctorId);
		// userids is sent as one string under userIds, and type under flag. The caller must build
		// the id list in whatever format the server expects.
		params.put("userIds", userids);
		params.put("flag", type);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateDoctorGroup);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在处理...", true);
		httpClient.post(requestModel, handler);
	}

	/** 删除分组 */
	public void DeleteDoctorGroup(String groupId, @NonNull final CustomAsyncResponehandler handler) {
		// The same group id goes under groupId here, while UpdateDoctorGroup sends it under id.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.deleteDoctorGroup);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在处理...", true);
		httpClient.post(requestModel, handler);
	}

	public void getSeris(@NonNull final CustomAsyncResponehandler handler) {
		// Takes only the handler. It requests the series list from getSeris with showDialog on and
		// a cancelable loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("", "");
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getSeris);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在拉取列表.", true);
		httpClient.post(requestModel, handler);
	}

	public void getLessons(String seriesId, String userId, int pageNum, int pageSize, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("seriesId", seriesId);
		params.put("userId", userId);
		// Paging values go in as ints under pageNumber and pageSize. Several list methods further
		// down send strings under pageNum instead, so keep the field name that each URL expects.
		params.put("pageNumber", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getLesson);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在拉取列表.", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * Same paging shape as getLessons, without a series filter, posted to getSpecialBar.
	 */
	public void getSpecialBar(String userId, int pageNum, int pageSize, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("pageNumber", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getSpecialBar);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在拉取列表.", true);
		httpClient.post(requestModel, handler);
	}

	public void getMedicalGarden(String userId, int pageNum, int pageSize, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The userId argument is sent under doctorId, not userId. The paging ints follow the
		// pageNumber and pageSize naming.
		params.put("doctorId", userId);
		params.put("pageNumber", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMedicalGarden);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在拉取列表.", true);
		httpClient.post(requestModel, handler);
	}

	public void upLoadPicRequest(File file, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Attaching a File can throw FileNotFoundException. In that case the exception text is
		// printed to standard output and the request is still posted, but with no fileData entry.
		try {
			params.put("fileData", file);
		} catch (FileNotFoundException e) {
			System.out.println(e.toString());
		}
		requestModel.setParams(params);
		requestModel.setUrl(Urls.upLoadPic);
		requestModel.setShowDialog(true);
		// Turns showDialog on without calling setLoadingDialog, so this method supplies no loading
		// text of its own.
		httpClient.post(requestModel, handler);
	}

	/***
	 * 修改信息
	 * 
	 * @param docInfo
	 * @param handler
	 */
	public void updataDocInfo(DoctorLoginModel docInfo, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();

		// Copies nine fields from docInfo one by one, so docInfo must be non-null or the first
		// getter throws. The subject is read through getSubject_id and sent as subjectId.
		params.put("doctorId", docInfo.getDoctorId());
		params.put("doctorName", docInfo.getDoctorName());
		params.put("hospitalName", docInfo.getHospitalName());
		params.put("occupation", docInfo.getOccupation());
		params.put("subjectId", docInfo.getSubject_id());
		params.put("profession", docInfo.getProfession());
		params.put("practiceCode", docInfo.getPracticeCode());
		params.put("practiceCertificate", docInfo.getPracticeCertificate());
		params.put("photo", docInfo.getPhoto());
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateDoctor);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在提交表单.", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 修改公告、擅长及出诊时间
	 * 
	 * @param docId
	 * @param notice
	 * @param specialty
	 * @param outTime
	 * @param handler
	 */
	public void updateNotice(String docId, String notice, String specialty, String outTime, @NonNull final CustomAsyncResponehandler handler) {
		// Updates notice, specialty and outTime in one call to updateNotice. All four values are
		// sent even when they are null or empty.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();

		params.put("doctorId", docId);
		params.put("notice", notice);
		params.put("specialty", specialty);
		params.put("outTime", outTime);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateNotice);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在提交表单.", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 修改公告
	 * 
	 * @param docId
	 * @param notice
	 * @param handler
	 */
	public void updateNotice(String docId, String notice, @NonNull final CustomAsyncResponehandler handler) {
		// Posts to the same updateNotice URL as the four-argument overload, but leaves the
		// specialty and outTime fields out of the request and uses its own loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();

		params.put("doctorId", docId);
		params.put("notice", notice);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateNotice);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在保存", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 用户详情
	 * 
	 * @param doctorId
	 * @param userId
	 * @param falg
	 * @param handler
	 */
	public void getUserByUserId(String doctorId, String userId, String falg, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		// flag is added only when StringUtils.isEmpty reports falg as non-empty. Otherwise the
		// request carries just doctorId and userId.
		if (!StringUtils.isEmpty(falg)) {
			params.put("flag", falg);
		}
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getUserByUserId);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在查询用户信息", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 服药方案
	 * 
	 * @param userId
	 * @param handler
	 */
	public void getMedicationPlan(String userId, @NonNull final CustomAsyncResponehandler handler) {
		// Records DrugItem as the model class and posts userId with no dialog.
		// postAllMedicationInfo posts the same field to the same URL but turns a dialog on.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(DrugItem.class);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMedicationPlan);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 移动分组
	 * 
	 * @param docId
	 * @param userId
	 * @param currentGroupId
	 * @param movedGroup
	 * @param handler
	 */
	public void updateDoctorGroupFriends(String docId, String userId, String currentGroupId, String movedGroup, @NonNull final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Moves a user between groups by sending both ends: currentGroupId under oldGroupId and
		// movedGroup under newGroupId.
		params.put("doctorId", docId);
		params.put("userId", userId);
		params.put("oldGroupId", currentGroupId);
		params.put("newGroupId", movedGroup);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateDoctorGroupFriends);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在进行移动操作", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取病历资料
	 * 
	 * @param userId
	 * @param handler
	 */
	public void getCaseHistory(String userId, @NonNull final CustomAsyncResponehandler handler) {
		// Posts userId to getCaseHistory, the same URL getCase uses. This version records no model
		// class and uses its own loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getCaseHistory);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在获取病例资料", true);
		httpClient.post(requestModel, handler);

	}

	/***
	 * 忘记密码
	 * 
	 * @param mobile
	 * @param handler
	 */
	public void backPwd(String mobile, @NonNull final CustomAsyncResponehandler handler) {
		// Sends only the mobile number. The loading dialog is set with false, so it is not
		// cancelable.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.backPwd);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在执行操作", false);
		httpClient.post(requestModel, handler);

	}

	/***
	 * 忘记密码后重设密码
	 * 
	 * @param mobile
	 * @param newPwd
	 * @param handler
	 */
	public void updatePwdByBackPwd(String mobile, String newPwd, @NonNull final CustomAsyncResponehandler handler) {
		// Sends exactly two fields, mobile and newPwd, to updatePwdByBackPwd.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("newPwd", newPwd);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updatePwdByBackPwd);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在执行操作", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取消息模板信息
	 * 
	 * @param docId
	 * @param handler
	 */
	public void getNoticeTemplate(String docId, @NonNull final CustomAsyncResponehandler handler) {
		// Fetches the doctor's message templates by doctorId, with a dialog and cancelable loading
		// text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", docId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getNoticeTemplate);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在拉取消息数据", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 更新消息模板信息
	 * 
	 * @param docId
	 * @param docContent
	 * @param templateId
	 * @param handler
	 */
	public void updateNoticeTemplate(String docId, String docContent, String templateId, @NonNull final CustomAsyncResponehandler handler) {
		// templateId is added only when it is non-null, so a null id leaves the field out.
		// doctorId and content are always sent.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", docId);
		params.put("content", docContent);
		if (templateId != null) {
			params.put("templateId", templateId);
		}
		requestModel.setParams(params);
		requestModel.setUrl(Urls.updateNoticeTemplate);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在更新消息数据", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 删除消息模板信息
	 * 
	 * @param templateId
	 * @param handler
	 */
	public void deleteNoticeTemplate(String templateId, @NonNull final CustomAsyncResponehandler handler) {
		// Removes one template by templateId, with a dialog and cancelable loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("templateId", templateId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.deleteNoticeTemplate);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在删除消息数据", true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 删除
	 * 
	 * @param doctorId
	 * @param userId
	 * @param handler
	 */
	public void deleteFriends(String doctorId, String userId, @NonNull final CustomAsyncResponehandler handler) {
		// Sends doctorId and userId to Urls.deleteFriends. deleteFriend further down is a separate
		// call that sends currentId and deletedId to Urls.deleteFriend.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.deleteFriends);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在取消绑定", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param recuserId
	 * @param doctorId
	 * @param type
	 * @param page
	 * @param pagenum
	 * @param handler
	 */
	public void getReadCoupList(String recuserId, String doctorId, String type, int page, int pagenum, final CustomAsyncResponehandler handler) {
		// Records Coup as the model class. type and both ints are turned into strings with "" +
		// value, so page 3 and pagenum 20 go out as "3" and "20". doctorId is sent under userId
		// and recuserId under recordUserId.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("recordUserId", recuserId);
		params.put("type", "" + type);
		params.put("pageNum", "" + page);
		params.put("pageSize", "" + pagenum);
		params.put("userId", doctorId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getReadCoupList);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param wonderfulOpinionId
	 * @param userId
	 * @param type
	 * @param commentUserId
	 * @param commentUserType
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public void getCommentList(String wonderfulOpinionId, String userId, String type, String commentUserId, String commentUserType, String pageNum, String pageSize, final CustomAsyncResponehandler handler) {
		// All seven values are strings passed straight through, including the paging values, so no
		// conversion happens here.
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		RequestParams params = new RequestParams();
		params.put("wonderfulOpinionId", wonderfulOpinionId); // 查询id
		params.put("userId", userId);// 查询用户id
		params.put("type", type);// 查询类型
		params.put("commentUserId", commentUserId);// 评论用户id
		params.put("commentUserType", commentUserType);// 评论用户类型
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.commentList);
		httpClient.post(requestModel, handler);
		httpClient.setLoadingDialog("正在加载...", true);
	}

	/**
	 * 获取评论详情
	 * 
	 * @param wonderfulOpinionId
	 * @param userId
	 * @param handler
	 */
	public void getCoupDetailById(String wonderfulOpinionId, String userId, final CustomAsyncResponehandler handler) {
		// Asks for a single opinion's details with error messages and a cancelable dialog.
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		RequestParams params = new RequestParams();
		params.put("wonderfulOpinionId", wonderfulOpinionId); // 查询id
		params.put("userId", userId);// 查询用户id
		// Paging is fixed at page "0" with size "10"; callers have no way to request another page
		// through this method.
		params.put("pageNum", "0");
		params.put("pageSize", "10");
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getCoupDetailById);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 取消点赞和收藏
	 * 
	 * @param recordId
	 * @param userId
	 * @param type
	 * @param handler
	 */
	public void cancelPriseOrCollection(String recordId, String userId, String type, final CustomAsyncResponehandler handler) {
		// Turns showDialog and error messages on without calling setLoadingDialog, so no loading
		// text is set by this call.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("recordId", recordId);
		params.put("userId", userId);
		params.put("type", type);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.CancleUrl);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 点赞和收藏
	 * 
	 * @param recordId
	 * @param userId
	 * @param type
	 * @param recordType
	 * @param handler
	 */
	public void priseOrCollection(String recordId, String userId, String type, String recordType, final CustomAsyncResponehandler handler) {
		// Carries the same fields as cancelPriseOrCollection plus recordType, posted to PraiseUrl
		// with a cancelable loading text.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("recordId", recordId);
		params.put("userId", userId);
		params.put("type", type);
		params.put("recordType", recordType);
		requestModel.setShowDialog(true);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.PraiseUrl);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, handler);
	}

	public void commentInsert(int recordType, String wonderfulOpinionId, String commentUserId, String commentUserType, String content, String pid, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		RequestParams params = new RequestParams();
		params.put("wonderfulOpinionId", wonderfulOpinionId);
		params.put("commentUserId", commentUserId);
		// commentUserType is sent as the constant "2". The int recordType is converted with "" +
		// value, so 1 becomes "1".
		params.put("commentUserType", "2");
		params.put("content", content);
		params.put("pid", pid);
		params.put("recordType", "" + recordType);

		requestModel.setParams(params);
		requestModel.setUrl(Urls.commentInsert);
		httpClient.post(requestModel, handler);
	}

	public void postOpinion(String userId, String content, String phone, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		RequestParams params = new RequestParams();
		// The feedback text goes under opinion and the phone argument under remarks, with userId
		// as createUserId.
		params.put("createUserId", userId);
		params.put("opinion", content);
		params.put("remarks", phone);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.addFeedback);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 
	 * @param userID
	 * @param pageNum
	 * @param pageSize
	 * @param key
	 * @param handler
	 */
	public void getAllDoctorList(String userID, String pageNum, String pageSize, String key, final CustomAsyncResponehandler handler) {
		// Records Doctor as the model class. The search key goes under keywordName, and the paging
		// strings under pageNumber and pageSize.
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		requestModel.setCls(Doctor.class);
		RequestParams params = new RequestParams();
		params.put("userId", userID);
		params.put("pageNumber", pageNum);
		params.put("pageSize", pageSize);
		params.put("keywordName", key);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getDoctor);
		httpClient.post(requestModel, handler);
	}

	/**
	 * Sends only the doctor and user ids, with neither the dialog flag nor the error flag set.
	 */
	public void getuserIsFlower(String doctorId, String userId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getuserIsFlower);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 
	 * @param userID
	 * @param key
	 *            医生id
	 * @param handler
	 */
	public void toFlower(String userID, String key, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// key holds the doctor id and is sent as doctorId; userID is sent as userId.
		params.put("doctorId", key);
		params.put("userId", userID);
		requestModel.setParams(params);
		requestModel.setShowErrorMessage(true);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.updateFlowerNumber);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 
	 * @param userID
	 *            当前用户id
	 * @param key
	 *            被删除用户id
	 * @param handler
	 */
	public void deleteFriend(String userID, String key, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The current user's id goes under currentId and the removed user's id under deletedId.
		params.put("currentId", userID);
		params.put("deletedId", key);
		requestModel.setParams(params);
		requestModel.setShowErrorMessage(true);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.deleteFriend);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 
	 * @param handler
	 */
	public void getAllHospitalList(final CustomAsyncResponehandler handler) {
		// Records Hospital as the model class and takes no filter from the caller.
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		requestModel.setCls(Hospital.class);
		RequestParams params = new RequestParams();
		// type is always the fixed string "0".
		params.put("type", "0");
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getHospital);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取版本号
	 * 
	 * @param apptype
	 * @param version
	 * @param handler
	 */
	public void getVersion(String apptype, int version, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		requestModel.setCls(AppVersionInfo.class);
		RequestParams params = new RequestParams();
		params.put("appType", apptype);
		// version is passed as an int, and AppVersionInfo is recorded as the model class.
		params.put("version", version);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getAppVersion);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取文章列表
	 * 
	 * @param isShow
	 * @param klID
	 * @param page
	 * @param pagenum
	 * @param userId
	 * @param type
	 * @param handler
	 */
	public void getlearnkonwledgeList(boolean isShow, String klID, int page, int pagenum, String userId, String type, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(LearnKnowledge.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("knowledgeId", klID);
		params.put("userId", userId);
		params.put("type", type);
		// Paging ints are converted with "" + value, so page 1 with pagenum 10 is sent as "1" and
		// "10".
		params.put("pageNum", "" + page);
		params.put("pageSize", "" + pagenum);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.DetailListURL);
		// Loading text is always set, but showDialog follows isShow, so callers can turn the
		// dialog off while the text stays set.
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setShowDialog(isShow);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取宝典评论列表
	 * 
	 * @param id
	 * @param pageNun
	 * @param userid
	 * @param pageSize
	 * @param handler
	 */
	public void getAboutCoup(String id, String pageNun, String userid, String pageSize, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		// The id argument goes under knowledgeDetailsId. pageNun and pageSize are strings and are
		// passed unchanged.
		params.put("knowledgeDetailsId", id);
		params.put("pageNum", pageNun);
		params.put("userId", userid);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getAboutCoup);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 评论接口
	 * 
	 * @param commitId
	 * @param recordType
	 * @param id
	 * @param content
	 * @param photoUrl
	 * @param coupId
	 * @param handler
	 */
	public void addCoup(String commitId, String recordType, String id, String content, String photoUrl, String coupId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// commitId goes under userId and userType is fixed at "2".
		params.put("userId", commitId);
		params.put("userType", "2");
		params.put("knowledgeDetailsId", id);
		params.put("content", content);
		params.put("photo", photoUrl);
		// id is added only when coupId is non-empty by StringUtils.isEmpty. Otherwise the request
		// carries no id.
		if (!StringUtils.isEmpty(coupId)) {
			params.put("id", coupId);
		}
		requestModel.setParams(params);
		requestModel.setUrl(Urls.AddCoup);
		httpClient.post(requestModel, handler);

	}

	/**
	 * 提交用户身份信息
	 * 
	 * @param doctorId
	 * @param code
	 * @param practiceCode
	 * @param practiceCertificate
	 * @param handler
	 */
	public void postAtInfo(String doctorId, String code, String practiceCode, String practiceCertificate, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setShowErrorMessage(true);
		RequestParams params = new RequestParams();
		params.put("doctorId", doctorId);
		params.put("code", code);
		// Both practice values pass through CommonUtils.getTextString before being sent. doctorId
		// and code go unchanged.
		params.put("practiceCode", CommonUtils.getTextString(practiceCode));
		params.put("practiceCertificate", CommonUtils.getTextString(practiceCertificate));

		requestModel.setParams(params);
		requestModel.setUrl(Urls.POSTAT);
		httpClient.setLoadingDialog("正在加载...", false);
		// The only method here that calls postAt instead of post, after setting a loading text
		// that is not cancelable.
		httpClient.postAt(requestModel, handler);
	}

	/**
	 * 删除评论接口
	 * 
	 * @param commitId
	 * @param id
	 * @param handler
	 */
	public void deleteCoup(String commitId, String id, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// The comment id goes under wonderfulOpinionId and commitId under userId, posted with
		// error messages on.
		params.put("wonderfulOpinionId", id);
		params.put("userId", commitId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.DeleteCoup);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取宝典列表数据
	 * 
	 * @param page
	 * @param pagenum
	 * @param handler
	 */
	public void getkonwledgeList(int page, int pagenum, final CustomAsyncResponehandler handler) {
		// Records KonwLedge as the model class and converts both paging ints with "" + value.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(KonwLedge.class);
		RequestParams params = new RequestParams();
		params.put("pageNum", "" + page);
		params.put("pageSize", "" + pagenum);
		// Sets showDialog to false explicitly rather than leaving the model's default.
		requestModel.setShowDialog(false);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.ListUrlIP);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取宝典相关评论列表
	 * 
	 * @param klID
	 * @param userId
	 * @param page
	 * @param pageNum
	 * @param handler
	 */
	public void getaboutklCoupList(String klID, String userId, String page, String pageNum, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("knowledgeId", klID);
		// page and pageNum are already strings, so "" + page changes nothing except that a null
		// turns into the text "null".
		params.put("pageNum", "" + page);
		params.put("pageSize", "" + pageNum);
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getBdReadCoupList);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取论坛列表信息
	 * 
	 * @param userId
	 *            咨询人
	 * @param caseId 病例id
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            页数
	 * @param handler
	 */
	public void getDiscussionList(String userId, String caseId, int pageNum, int pageSize, final CustomAsyncResponehandler handler) {
		// Records Coup as the model class. userId goes under doctorId, and caseId is always put
		// into the params.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("doctorId", userId);
		params.put("pageNum", "" + pageNum);
		params.put("pageSize", "" + pageSize);
		params.put("caseId", caseId);

		requestModel.setParams(params);
		requestModel.setUrl(Urls.GetDisCussionList);
		httpClient.post(requestModel, handler);

	}

	/***
	 * 发布论坛帖子
	 * 
	 * @param userId
	 *            咨询人
	 * @param title
	 *            标题
	 * @param content
	 *            问题详述
	 * @param type
	 *            问题类型
	 * @param url
	 * @param hiddenOrPublic
	 * @param hiddenType
	 * @param caseId
	 * @param handler
	 */
	public void postDiscussion(String userId, String title, String content, String type, String url, int hiddenOrPublic, int hiddenType, String caseId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("doctorId", userId);
		params.put("describe", content);
		params.put("title", title);
		params.put("issue", type);
		params.put("photo", url);
		// hiddenOrPublic goes under type and hiddenType under anonymity, both as strings, so 1 and
		// 0 become "1" and "0". The type argument goes under issue and content under describe.
		params.put("type", "" + hiddenOrPublic);
		params.put("anonymity", "" + hiddenType);
		// caseId is added only when it is non-empty, so a post can be made without a case.
		if (!StringUtils.isEmpty(caseId)) {
			params.put("caseId", caseId);
		}
		requestModel.setParams(params);
		requestModel.setUrl(Urls.AddDisCussion);
		// The loading text is set as not cancelable while the post is being saved.
		httpClient.setLoadingDialog("保存中", false);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取我的论坛列表信息
	 * 
	 * @param userId
	 *            咨询人
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            页数
	 * @param type
	 * @param handler
	 */
	public void getMyDiscussionList(String userId, int pageNum, int pageSize, String type, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("doctorId", userId);
		params.put("pageNum", "" + pageNum);
		params.put("pageSize", "" + pageSize);
		// type is already a String, so "" + type only matters for null, which would be sent as
		// "null".
		params.put("type", "" + type);

		requestModel.setParams(params);
		requestModel.setUrl(Urls.GetMyDisCussionList);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取指标图表数据
	 * 
	 * @param commitId
	 * @param type
	 * @param days
	 * @param flag
	 * @param handler
	 */
	public void getSugerChart(String commitId, String type, String days, String flag, final CustomAsyncResponehandler handler) {
		// Turns showDialog on without setting loading text. days goes under day and flag under
		// logVal2.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Record.class);
		requestModel.setShowDialog(true);
		RequestParams params = new RequestParams();
		params.put("userId", commitId);
		params.put("logType", type);
		params.put("day", days);
		params.put("logVal2", flag);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getChartKpisRecord);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取记录数据
	 * 
	 * @param commitId
	 * @param type
	 * @param writeType
	 * @param handler
	 */
	public void getChatRecord(String commitId, String type, String writeType, final CustomAsyncResponehandler handler) {
		// Posts to the same getChartKpisRecord URL as getSugerChart, but sends no logVal2, and
		// writeType is placed under day.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Record.class);
		requestModel.setShowDialog(true);
		RequestParams params = new RequestParams();
		params.put("userId", commitId);
		params.put("logType", type);
		params.put("day", writeType);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getChartKpisRecord);
		httpClient.post(requestModel, handler);
	}

	/***
	 * 获取各项指标的统计数据
	 * 
	 * @param commitId
	 * @param type
	 * @param handler
	 */
	public void postrecord(String commitId, int type, final CustomAsyncResponehandler handler) {
		// The int type goes under logType and is posted to getKpisRecord, a different URL from the
		// chart calls above.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Record.class);
		RequestParams params = new RequestParams();
		params.put("userId", commitId);
		params.put("logType", type);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getKpisRecord);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setShowErrorMessage(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * Sends doctorId and userId to updateAttention with error messages and a cancelable dialog.
	 */
	public void updateAttention(String doctorId, String userId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("doctorId", doctorId);
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.updateAttention);
		httpClient.post(requestModel, handler);
	}

	public void updateRemarks(String doctorId, String remarks, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// doctorId is sent under id. Loading text is set but showDialog is not turned on here.
		params.put("id", doctorId);
		params.put("remarks", remarks);
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.updateRemarks);
		httpClient.post(requestModel, handler);
	}

	public void updateRemark(String doctorId, String userId, String remarks, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// Carries both userId and doctorId with the remarks, unlike updateRemarks, which sends one
		// id under id.
		params.put("userId", userId);
		params.put("doctorId", doctorId);
		params.put("remarks", remarks);
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.updateRemark);
		httpClient.post(requestModel, handler);
	}

	public void getMessageTemplateList(String createUserId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("createUserId", createUserId);
		// Paging is fixed at page "0" with size "100" and cannot be changed by the caller.
		params.put("pageNum", "0");
		params.put("pageSize", "100");
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.MessageTemplateList);
		httpClient.post(requestModel, handler);
	}

	public void deleteMessageTemplate(String commonLanguageIds, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// All ids to delete go as one string under commonLanguageIds, in whatever format the
		// caller built.
		params.put("commonLanguageIds", commonLanguageIds);
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.deleteMessageTemplate);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	public void insertTMessageTemplate(String content, String createUserId, String id, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Coup.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("content", content);
		params.put("createUserId", createUserId);
		// id is added only when it is non-empty, so the same URL receives requests either with or
		// without an id.
		if (!StringUtils.isEmpty(id)) {
			params.put("id", id);
		}
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.insertTMessageTemplate);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	public void getDoctorDetail(String Id, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(Doctor.class);
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// Records Doctor as the model class and posts the single id under doctorId.
		params.put("doctorId", Id);
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.getDoctorDetails);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 根据链接获取医生信息
	 * @param url
	 * @param handler
	 */
	public void getDoctorByWx(String url, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Sends the link string under url, and records Doctor as the model class for the reply.
		params.put("url", url);
		requestModel.setParams(params);
		requestModel.setShowErrorMessage(true);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setCls(Doctor.class);
		requestModel.setUrl(Urls.getDoctorInfoByUrl);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取病历信息
	 * @param docId
	 * @param handler
	 */
	public void getCase(String docId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(NewCase.class);
		RequestParams params = new RequestParams();
		// The docId argument is sent as userId to the case-history URL, with NewCase recorded as
		// the model class.
		params.put("userId", docId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getCaseHistory);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取服药方案
	 * @param userId
	 * @param handler
	 */
	public void postAllMedicationInfo(String userId, final CustomAsyncResponehandler handler) {
		// Same URL, field and model class as getMedicationPlan, but with a dialog and cancelable
		// loading text.
		RequestModel requestModel = new RequestModel();
		requestModel.setCls(DrugItem.class);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMedicationPlan);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取通知消息
	 * @param userId
	 * @param isShow
	 * @param handler
	 */
	public void getSystemNoticeList(String userId, boolean isShow, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("userId", userId);
		// userType is put as the int 1, whereas getMyIntegra sends it as the string "1".
		// showDialog follows isShow.
		params.put("userType", 1);

		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.systemnNoticeList);
		requestModel.setShowDialog(isShow);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取通知消息
	 * @param userId
	 * @param pageNum
	 * @param pageSize
	 * @param isShow
	 * @param handler
	 */
	public void getSystemNoticeList(String userId, int pageNum, int pageSize, boolean isShow, final CustomAsyncResponehandler handler) {
		// Same as the shorter overload plus the pageNum and pageSize ints. Leaving them out, as
		// the shorter overload does, means the request carries no paging fields.
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("userId", userId);
		params.put("userType", 1);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);

		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.systemnNoticeList);
		requestModel.setShowDialog(isShow);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取通知详情
	 * @param userId
	 * @param noticeId
	 * @param handler
	 */
	public void getSystemnNotice(String userId, String noticeId, final CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// Fetches one notice by userId and noticeId with a dialog.
		params.put("userId", userId);
		params.put("noticeId", noticeId);
		requestModel.setParams(params);
		httpClient.setLoadingDialog("正在加载...", true);
		requestModel.setUrl(Urls.systemnNotice);
		requestModel.setShowDialog(true);
		httpClient.post(requestModel, handler);
	}

	/**
	 * 获取聊天历史记录
	 * @param userId
	 * @param users
	 * @param pageNum
	 * @param pageSize
	 * @param list
	 */
	public void getChatHistory(String userId, String users, String pageNum, String pageSize, final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// Field names differ from the argument names: userId goes under userName, users under
		// tagUser, pageNum under page and pageSize under cursor.
		params.put("userName", userId);
		params.put("tagUser", users);

		params.put("page", pageNum);
		params.put("cursor", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getChatHistory);
		httpClient.post(requestModel, list);
	}

	/**
	 * 获取二维码
	 * @param doctorId
	 * @param list
	 */
	public void getQrcode(String doctorId, final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		// Sends doctorId alone to getQrcode with error messages on and no dialog.
		params.put("doctorId", doctorId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getQrcode);
		httpClient.post(requestModel, list);
	}
	
	/**
	 * 我的贝伦币或线下积分
	 * @param doctorId
	 * @param isOnlyIntegra
	 * @param list
	 */
	public void getMyIntegra(String doctorId,String isOnlyIntegra, final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("userId", doctorId);
		// userType is the string "1". isOnlyIntegra is added only when it is non-empty by
		// StringUtils.isEmpty.
		params.put("userType", "1");
		if(!StringUtils.isEmpty(isOnlyIntegra)){
			params.put("isOnlyIntegra", isOnlyIntegra);
		}
		
		// showDialog is false even though loading text is set on the client further down.
		requestModel.setShowDialog(false);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMyIntegra);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, list);
	}
	
	
	/**
	 * 积分记录
	 * @param doctorId
	 * @param page
	 * @param rows
	 * @param list
	 */
	public void getMyRecord(String doctorId, String page,String rows,final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("userId", doctorId);
		// page goes under pages and rows under rows, unlike the pageNum and pageSize naming of
		// other list calls.
		params.put("pages", page);
		params.put("rows", rows);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMyRecord);
		requestModel.setShowDialog(false);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, list);
	}
	
	/**
	 * 获取任务
	 * @param taskCode
	 * @param list
	 */
	public void getTaskInfo(String taskCode, final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Sends the task code alone, with error messages and a cancelable dialog.
		params.put("taskCode", taskCode);
		requestModel.setShowErrorMessage(true);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getTaskInfo);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, list);
		
	}
	
	
	/**
	 * 保存医生订单
	 * @param userId
	 * @param number
	 * @param list
	 */
	public void saveDoctorIndent(String userId,String number,final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// number is passed as a string under number, together with userId.
		params.put("userId", userId);
		params.put("number", number);
		requestModel.setShowErrorMessage(true);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.saveDoctorIndent);
		requestModel.setShowDialog(true);
		httpClient.setLoadingDialog("正在加载...", true);
		httpClient.post(requestModel, list);
	}
	
	public void geMytIndent(String userId,String page,String rows ,String type,final CustomAsyncResponehandler list) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		requestModel.setShowErrorMessage(true);
		params.put("userId", userId);
		params.put("pages", page);
		params.put("rows", rows);
		// type is sent under userType. showDialog is false, and the loading text is set as not
		// cancelable.
		params.put("userType",type);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.geMytIndent);
		requestModel.setShowDialog(false);
		httpClient.setLoadingDialog("正在加载...", false);
		httpClient.post(requestModel, list);
	}
}
