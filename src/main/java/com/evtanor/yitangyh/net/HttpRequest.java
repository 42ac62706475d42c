/*
 * Builds and sends the app's server requests. Each request method fills a fresh RequestParams with
 * form fields and wraps it in a fresh RequestModel with an endpoint from Urls, plus optional flags
 * (dialog, error message, result class). It then hands the model and the caller's handler to the
 * static CustomAsyncHttpClient, usually through post. Many methods first push loading-dialog text
 * and a cancel flag onto that shared client. httpClient is assigned only inside the two
 * getInstance overloads, and every call to either one replaces it, so every holder of the
 * singleton uses the client from the latest call. No request method returns a value; all outcomes
 * reach the caller through the handler.
 */
package com.evtanor.yitangyh.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evtanor.yitangyh.model.AppVersionInfo;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.DrugItem;
import com.evtanor.yitangyh.model.GetVerifyCodeModel;
import com.evtanor.yitangyh.model.Hospital;
import com.evtanor.yitangyh.model.KonwLedge;
import com.evtanor.yitangyh.model.LearnKnowledge;
import com.evtanor.yitangyh.model.NewCase;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.RequestModel;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Holds no per-instance fields. Every request method allocates its own RequestModel and
 * RequestParams, so no request data carries over between calls; the only shared state is the
 * static client and the singleton reference.
 */
public class HttpRequest {
    /**
     * Shared by every request method and reassigned on each getInstance call, not only the first.
     * Requests issued after a later getInstance go through the newest client, even for callers
     * that fetched the instance earlier.
     */
    private static CustomAsyncHttpClient httpClient;
    /**
     * Created at most once under the class lock, then returned on every later call. Since the
     * instance has no fields, all of its behaviour comes from whatever httpClient currently holds.
     */
    private static HttpRequest mInstance;

    /**
     * Installs a client built from the given Context before the singleton check, so even when the
     * instance already exists this swaps the client used by every caller. The second null check
     * inside the synchronized block stops two threads that both saw null outside the lock from
     * each creating an instance.
     */
    public static HttpRequest getInstance(Context context) {
        httpClient = new CustomAsyncHttpClient(context);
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
     * Same flow as the Context overload but builds the client with a null Context. Calling this
     * after getInstance(context) replaces the context-bound client for every holder of the
     * singleton, so code that needs the Context-backed client must call that overload again before
     * its next request.
     */
    public static HttpRequest getInstance() {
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
     * Posts the registration form: device model, app version, the phone number, the password and
     * the SMS verification code. The model's dialog flag is always set to true, and the caller's
     * message and cancel flag are set on the shared client just before the post.
     */
    public void getRegister(String phoneModel, String currentVersion, String regPhone,
                            String passWord, boolean isDialogShow, String msg, String verifyCode,
                            boolean isCancleAble, @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("phoneModel", phoneModel);
        params.put("currentVersion", currentVersion);
        // The phone number goes out under the key userName, the same key getLoginRequest uses for
        // the login name.
        params.put("userName", regPhone);
        params.put("password", passWord);
        params.put("verifyCode", verifyCode);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.REGISTER);
        httpClient.setLoadingDialog(msg, isCancleAble);
        httpClient.post(requestModel, handler);
    }

    /**
     * Sends only mobile, sets no dialog flag and no loading text, and tags the request with
     * GetVerifyCodeModel.class. By contrast, getRegister and the password-reset calls set no
     * result class.
     */
    public void getVerifyCode(String mobile, @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.GETVERIFYCODE);
        requestModel.setCls(GetVerifyCodeModel.class);
        httpClient.post(requestModel, handler);
    }

    /**
     * Uses the same phoneModel, currentVersion, userName and password keys as getRegister, but
     * without verifyCode. No dialog flag, error-message flag, result class or loading text is set,
     * so the handler gets the outcome without any UI set up here.
     */
    public void getLoginRequest(String phoneModel, String currentVersion, String username,
                                String psd, @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("phoneModel", phoneModel);
        params.put("currentVersion", currentVersion);
        params.put("userName", username);
        params.put("password", psd);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.LOGIN);
        httpClient.post(requestModel, handler);
    }

    /**
     * Posts doctorId and dnot to GET_DOCTORGROUP with the dialog flag on. getDoctorfriends hits
     * the same endpoint and also sends flag, so the presence of that field is the only difference
     * between the two requests as built here.
     */
    public void getDoctorGroup(String doctorId, boolean isDialogShow, String flag, String dnot,
                               String msg, boolean isCancleAble, @NonNull CustomAsyncResponehandler handler) {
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
     * Same endpoint, dialog flag and loading-text handling as getDoctorGroup, with flag added as a
     * third field. Changing the URL constant affects both methods.
     */
    public void getDoctorfriends(String doctorId, boolean isDialogShow, String flag, String dnot,
                               String msg, boolean isCancleAble, @NonNull CustomAsyncResponehandler handler) {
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
     * 搜索患者
     *
     * @param keywordName
     * @param isDialogShow
     * @param msg
     * @param isCancleAble
     * @param handler
     */
    public void searchPatienters(String keywordName, boolean isDialogShow, String msg,
                                 boolean isCancleAble, @NonNull CustomAsyncResponehandler handler) {
        // Only keywordName is sent, to the SEARCH_FRIEDNS endpoint. The dialog flag is forced on,
        // and the caller's message and cancel flag are set on the shared client right before
        // posting.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("keywordName", keywordName);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.SEARCH_FRIEDNS);
        httpClient.setLoadingDialog(msg, isCancleAble);
        httpClient.post(requestModel, handler);
    }

    /**
     * 加好友
     *
     * @param doctorId
     * @param userId
     * @param handler
     */
    public void sendAgress(String doctorId,String userId, @NonNull CustomAsyncResponehandler handler) {
        // Pairs doctorId and userId for addDoctorGroupFriends with error messages on. The loading
        // text is fixed and false is passed as the cancel flag, where getRegister passes its
        // caller's isCancleAble value instead.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.addDoctorGroupFriends);
        requestModel.setShowErrorMessage(true);
        httpClient.setLoadingDialog("正在加载...", false);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 遍历所有分组
     *
     * @param doctorId
     * @param handler
     */
    public void getGroupList(String doctorId,  @NonNull CustomAsyncResponehandler handler) {
        // Fetches the doctor's groups with error messages on, but sets neither the dialog flag nor
        // any loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getDoctorGroup);
        requestModel.setShowErrorMessage(true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 新建或更新分组
     *
     * @param groupId
     * @param name
     * @param doctorId
     * @param userIds
     * @param flag
     * @param handler
     */
    public void UpdateDoctorGroup(String groupId, String name, String doctorId, String userIds,String flag,
                                  @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // Only a null groupId leaves id out; an empty string still sends it. Example: groupId null
        // with name A posts name, doctorId, userIds and flag. groupId 7 posts those same four
        // fields plus id set to 7.
        if (groupId != null)
            params.put("id", groupId);
        params.put("name", name);
        params.put("doctorId", doctorId);
        params.put("userIds", userIds);
        params.put("flag", flag);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateDoctorGroup);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在处理...", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 删除分组
     *
     * @param groupId
     * @param handler
     */
    public void DeleteDoctorGroup(String groupId,  @NonNull CustomAsyncResponehandler handler) {
        // The group is sent under the key groupId here, while UpdateDoctorGroup sends the same
        // value under id, so the two calls are not interchangeable.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.deleteDoctorGroup);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在处理...", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 拉取系列列表
     *
     * @param handler
     */
    public void getSeris(  @NonNull CustomAsyncResponehandler handler) {
        // Lists series with the dialog flag on and a cancellable loading text. No caller-supplied
        // filter is sent.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("", "");
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getSeris);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在拉取列表.", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 最底层的列表
     *
     * @param seriesId
     * @param userId
     * @param pageNumber
     * @param pageSize
     * @param handler
     */
    public void getLessons(String seriesId, String userId, int pageNumber, int pageSize,
                           @NonNull CustomAsyncResponehandler handler) {
        // pageNumber and pageSize go through the int overload of RequestParams.put. The paging
        // keys are pageNumber and pageSize, as in getSpecialBar, getMedicalGarden and
        // getAllDoctorList. The knowledge and coup list calls use pageNum instead, so a call
        // copied between the two groups needs its key renamed.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("seriesId", seriesId);
        params.put("userId", userId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getLesson);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在拉取列表.", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 专栏
     *
     * @param userId
     * @param pageNumber
     * @param pageSize
     * @param handler
     */
    public void getSpecialBar(String userId, int pageNumber, int pageSize,
                              @NonNull CustomAsyncResponehandler handler) {
        // Built like getLessons without seriesId: userId plus int paging values, dialog flag on
        // and a cancellable loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getSpecialBar);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在拉取列表.", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 获取病历信息
     *
     * @param userId
     * @param handler
     */
    public void getCaseHistory(String userId,  @NonNull CustomAsyncResponehandler handler) {
        // Shares Urls.getCaseHistory with getCase. This one sets no result class and uses its own
        // loading text, while getCase tags the request with NewCase.class.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getCaseHistory);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在获取病例资料", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 获取医苑列表
     *
     * @param doctorId
     * @param pageNumber
     * @param pageSize
     * @param handler
     */
    public void getMedicalGarden(String doctorId, int pageNumber, int pageSize,
                                 @NonNull CustomAsyncResponehandler handler) {
        // Keyed by doctorId rather than userId; otherwise built like getSpecialBar, with the same
        // int paging and the same loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getMedicalGarden);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在拉取列表.", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * Posts a single file under fileData to upLoadPic with the dialog flag on. It sets no loading
     * text of its own and no result class.
     */
    public void upLoadPicRequest(File file, @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // If the file cannot be opened, the exception is only printed to standard output. The post
        // still goes out without a fileData entry, so the caller finds out through the handler,
        // not through an exception.
        try {
            params.put("fileData", file);
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
        }
        requestModel.setParams(params);
        requestModel.setUrl(Urls.upLoadPic);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);

    }

    /**
     * 填入资质信息
     *
     * @param model
     * @param handler
     */
    public void updataDocInfo(DoctorLoginModel model,  @NonNull CustomAsyncResponehandler handler) {
        // Every field is read from the DoctorLoginModel, so model must be non-null or the first
        // getter throws before any request is built. subjectId is filled from getSubject_id. All
        // nine fields are put unconditionally.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", model.getDoctorId());
        params.put("doctorName", model.getDoctorName());
        params.put("hospitalName", model.getHospitalName());
        params.put("occupation", model.getOccupation());
        params.put("subjectId", model.getSubject_id());
        params.put("profession", model.getProfession());
        params.put("practiceCode", model.getPracticeCode());
        params.put("practiceCertificate", model.getPracticeCertificate());
        params.put("photo", model.getPhoto());
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateDoctor);
        requestModel.setShowDialog(true);

        httpClient.setLoadingDialog("正在提交表单.", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 填入签名和公告
     *
     * @param doctorId
     * @param notice
     * @param specialty
     * @param outTime
     * @param handler
     */
    public void updateNotice(String doctorId, String notice, String specialty, String outTime,
                             @NonNull CustomAsyncResponehandler handler) {
        // Posts notice, specialty and outTime for the doctor. The two-argument overload posts to
        // the same updateNotice URL with only doctorId and notice, and a different loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("notice", notice);
        params.put("specialty", specialty);
        params.put("outTime", outTime);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateNotice);
        requestModel.setShowDialog(true);

        httpClient.setLoadingDialog("正在提交表单.", true);
        httpClient.post(requestModel, handler);
    }


    /**
     * 保存公告
     * @param doctorId
     * @param notice
     * @param handler
     */
    public void updateNotice(String doctorId, String notice,  @NonNull CustomAsyncResponehandler handler) {
        // Sends only doctorId and notice to the endpoint shared with the four-argument overload,
        // with a cancellable saving message.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("notice", notice);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateNotice);
        requestModel.setShowDialog(true);

        httpClient.setLoadingDialog("正在保存", true);
        httpClient.post(requestModel, handler);
    }


    /**
     * 根据userID查询用户信息
     * @param doctorId
     * @param userId
     * @param flag
     * @param handler
     */
    public void getUserByUserId(String doctorId,String userId,String flag,  @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("userId", userId);
        // flag is optional. It is added only when StringUtils.isEmpty reports it non-empty, so a
        // caller leaves it out by passing a value that method treats as empty.
        if(!StringUtils.isEmpty(flag)){
            params.put("flag", flag);
        }
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getUserByUserId);
        requestModel.setShowDialog(true);

        httpClient.setLoadingDialog("正在查询用户信息",true);
        httpClient.post(requestModel, handler);
    }


    /**
     * Same URL, userId field and DrugItem.class as postAllMedicationInfo, but with no dialog flag
     * and no loading text.
     */
    public void getMedicationPlan(String userId,  @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(DrugItem.class);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getMedicationPlan);
        httpClient.post(requestModel, handler);
    }

    /**
     * 设置好友分组
     *
     * @param doctorId
     * @param userId
     * @param oldGroupId
     * @param newGroupId
     * @param handler
     */
    public void updateDoctorGroupFriends(String doctorId, String userId, String oldGroupId,
                                         String newGroupId,  @NonNull CustomAsyncResponehandler handler) {
        // Sends the old and new group ids together with doctorId and userId. All four fields are
        // put unconditionally, and the dialog flag and a cancellable loading text are set first.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("userId", userId);
        params.put("oldGroupId", oldGroupId);
        params.put("newGroupId", newGroupId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateDoctorGroupFriends);
        requestModel.setShowDialog(true);

        httpClient.setLoadingDialog("正在进行移动操作", true);
        httpClient.post(requestModel, handler);
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param handler
     */
    public void backPwd(String mobile, @NonNull CustomAsyncResponehandler handler) {
        // Sends only mobile with the dialog flag on and false as the cancel flag.
        // updatePwdByBackPwd posts the new password keyed by the same mobile field, with a
        // cancellable dialog.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.backPwd);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在执行操作", false);
        httpClient.post(requestModel, handler);
    }

    /**
     * 密码修改
     *
     * @param mobile
     * @param newPwd
     * @param handler
     */
    public void updatePwdByBackPwd(String mobile, String newPwd, @NonNull CustomAsyncResponehandler handler) {
        // Posts mobile and newPwd together. Nothing else identifies the account, so the mobile
        // value must match the one used with backPwd.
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

    /**
     *
     * 拉取推送模板
     *
     * @param doctorId
     * @param handler
     */
    public void getNoticeTemplate(String doctorId,  @NonNull CustomAsyncResponehandler handler) {
        // Fetches the doctor's templates by doctorId. updateNoticeTemplate and
        // deleteNoticeTemplate target a single template by templateId.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getNoticeTemplate);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在拉取消息数据", true);
        httpClient.post(requestModel, handler);
    }

    /**
     *
     * 更新推送模板
     *
     * @param doctorId
     * @param content
     * @param templateId
     * @param handler
     */
    public void updateNoticeTemplate(String doctorId, String content, String templateId,
                                     @NonNull CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("content", content);
        // As with id in UpdateDoctorGroup, only a null templateId drops the key. When templateId
        // is present, the content is sent together with that id.
        if (templateId != null)
            params.put("templateId", templateId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.updateNoticeTemplate);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在更新消息数据", true);
        httpClient.post(requestModel, handler);
    }

    /**
     *
     * 删除推送模板
     *
     * @param templateId
     * @param handler
     */
    public void deleteNoticeTemplate(String templateId, @NonNull CustomAsyncResponehandler handler) {
        // Sends only templateId. The doctor is not included, so the id alone selects the template.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("templateId", templateId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.deleteNoticeTemplate);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在删除消息数据", true);
        httpClient.post(requestModel, handler);
    }

    /**
     *
     * 取消绑定
     *
     * @param doctorId
     * @param userId
     * @param handler
     */
    public void deleteFriends(String doctorId, String userId,  @NonNull CustomAsyncResponehandler handler) {
        // Unbinds using the doctorId and userId keys. deleteFriend further down uses the currentId
        // and deletedId keys and a different URL, so the two methods are not interchangeable.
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
     * 按type获取学基列表
     *
     * @param type
     * @param page
     * @param pageSize
     */
    public void getReadCoupList(String recuserId,String userId, String type, int page, int pageSize,CustomAsyncResponehandler handler) {
        // Converts type, page and pageSize to strings by concatenation before putting them. For
        // example, page 2 and pageSize 10 become "2" and "10". A null type becomes the text
        // "null", because "" + null yields that string in Java. recuserId is sent under
        // recordUserId.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("recordUserId", recuserId);
        params.put("type", "" + type);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getReadCoupList);
        httpClient.post(requestModel, handler);
    }

    /**
     * 获取评论列表
     * wonderfulOpinionId----->String
     *
     */
    public void getCommentList(String wonderfulOpinionId,String userId,String type,String commentUserId,String commentUserType,
                               String pageNum,String pageSize,CustomAsyncResponehandler handler){
        // All paging values arrive as strings and are put unchanged. commentUserType is taken from
        // the caller here, whereas commentInsert always sends "2".
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        RequestParams params = new RequestParams();
        params.put("wonderfulOpinionId",wonderfulOpinionId);
        params.put("userId", userId);
        params.put("type", type);
        params.put("commentUserId", commentUserId);
        params.put("commentUserType", commentUserType);
        params.put("pageNum",pageNum);
        params.put("pageSize", pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.commentList);
        httpClient.post(requestModel, handler);
        httpClient.setLoadingDialog("正在加载...", true);
    }
    /**
     * 根据学基ID获取学基详情
     * wonderfulOpinionId：学基ID
     *
     */
    public void getCoupDetailById(String wonderfulOpinionId,String doctorId,CustomAsyncResponehandler handler){
        // The doctorId argument is sent under the key userId. Paging is fixed at pageNum "0" and
        // pageSize "10", so callers cannot request another page through this method.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        RequestParams params = new RequestParams();
        params.put("wonderfulOpinionId", wonderfulOpinionId);
        params.put("userId",doctorId);
        params.put("pageNum", "0");
        params.put("pageSize", "10");
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getCoupDetailById);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel, handler);
    }
    /**
     * 取消收藏或者赞
     * recordId，type，userId
     *
     */
    public void cancelPriseOrCollection(String recordId,String userId,String type,CustomAsyncResponehandler handler){
        // Uses the same recordId, userId and type keys as priseOrCollection but no recordType, and
        // posts to CancleUrl. The dialog flag is set, but no loading text is set here.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("recordId",recordId);
        params.put("userId",userId);
        params.put("type", type);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.CancleUrl);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }
    /**
     * 根据type添加点赞或收藏
     * recordId,userId,type,recordType
     *
     */
    public void priseOrCollection(String recordId,String userId,String type,String recordType,CustomAsyncResponehandler handler){
        // Adds recordType over the cancel call. setShowDialog runs before setParams here, which
        // has no effect on the result because nothing is sent until post.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("recordId",recordId);
        params.put("userId", userId);
        params.put("type", type);
        params.put("recordType", recordType);
        requestModel.setShowDialog(true);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.PraiseUrl);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel, handler);
    }
    /**
     * 添加评论或者评论内的回复
     * recordType 添加类型,
     * wonderfulOpinionId 文章ID,
     * commentUserId 评论人或回复人ID,
     * commentUserType 固定以医生类型 "2" 提交,
     * content 评论内容,
     * pid 父评论ID,
     *
     */
    public void commentInsert(int recordType,String wonderfulOpinionId,String commentUserId,String commentUserType,String content,String pid,
                              CustomAsyncResponehandler handler ){
        // recordType is turned into a string by concatenation, e.g. 3 becomes "3". pid and content
        // are put exactly as the caller passes them. No dialog flag or loading text is set.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        RequestParams params = new RequestParams();
        params.put("wonderfulOpinionId",wonderfulOpinionId);
        params.put("commentUserId",commentUserId);
        params.put("commentUserType","2");
        params.put("content",content);
        params.put("pid",pid);
        params.put("recordType",""+recordType);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.commentInsert);
        httpClient.post(requestModel, handler);
    }
    /**
     * 意见反馈
     * createUserId 创建人ID,
     * opinion 反馈内容,
     * remarks 备注（手机号）,
     */
    public void  postOpinion(String userId,String content,String phone,CustomAsyncResponehandler handler){
        // Maps the arguments onto the server's keys: userId to createUserId, content to opinion
        // and phone to remarks. Error messages are on, with no dialog.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        RequestParams params = new RequestParams();
        params.put("createUserId",userId);
        params.put("opinion", content);
        params.put("remarks", phone);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.addFeedback);
        httpClient.post(requestModel, handler);
    }

    /**
     *     pageNumber
     pageSize
     keywordName
     */
    public void getAllDoctorList(String userID,String pageNum,String pageSize,String key,CustomAsyncResponehandler handler){
        // Tags the request with Doctor.class. userID, pageNum, pageSize and key are sent as
        // userId, pageNumber, pageSize and keywordName, all as the strings given.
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

    //获得某用户是否给某医生送小红花
    public void getuserIsFlower(String doctorId,String userId,CustomAsyncResponehandler handler){
        // A plain lookup with no flags at all: no dialog, no error message, no result class and no
        // loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId",doctorId);
        params.put("userId",userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getuserIsFlower);
        httpClient.post(requestModel, handler);
    }

    /**
     * userId：用户ID；doctorId：单个医生ID
     * @param userId
     * @param doctorId
     * @param handler
     */
    public void toFlower(String userId,String doctorId,CustomAsyncResponehandler handler) {
        // The arguments come as userId then doctorId, the reverse of getuserIsFlower. The values
        // are put under named keys, so swapping the arguments at a call site would swap the ids
        // sent.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctorId);
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setShowErrorMessage(true);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.updateFlowerNumber);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }

    /**
     * 医生之间互相删除
     * currentId：当前用户ID；deletedId：被删除用户的ID
     * @param currentId
     * @param deletedId
     * @param handler
     */
    public void deleteFriend(String currentId, String deletedId,CustomAsyncResponehandler handler) {
        // Both ids are put under their own keys with error messages and the dialog flag on, using
        // the same loading text as toFlower.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("currentId", currentId);
        params.put("deletedId", deletedId);
        requestModel.setParams(params);
        requestModel.setShowErrorMessage(true);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.deleteFriend);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }

    //获取医院列表
    public void getAllHospitalList(CustomAsyncResponehandler handler){
        // Takes no caller arguments. The only field is type, fixed to "0", and the request is
        // tagged with Hospital.class.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        requestModel.setCls(Hospital.class);
        RequestParams params = new RequestParams();
        params.put("type","0");
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getHospital);
        httpClient.post(requestModel, handler);
    }
    //获取版本信息
    public void getVersion(String apptype,int version,CustomAsyncResponehandler handler){
        // version is an int and goes through the int overload of put, e.g. 12 is sent alongside
        // appType. Error messages are on and AppVersionInfo.class is attached.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        requestModel.setCls(AppVersionInfo.class);
        RequestParams params = new RequestParams();
        params.put("appType",apptype);
        params.put("version",version);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getAppVersion);
        httpClient.post(requestModel, handler);
    }

    //根据id返回详情内容
    public void getlearnkonwledgeList(boolean isShowDialog,String knowledgeId, int page, int pageSize,String userId,String type,CustomAsyncResponehandler handler) {
        // The dialog flag comes from isShowDialog, so the loading text is always set on the client
        // but the model asks for a dialog only when the caller does. Page 1 with pageSize 20
        // becomes "1" and "20".
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(LearnKnowledge.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("knowledgeId",knowledgeId);
        params.put("userId",userId);
        params.put("type",type);
        params.put("pageNum",""+page);
        params.put("pageSize",""+pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.DetailListURL);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setShowDialog(isShowDialog);
        httpClient.post(requestModel, handler);
    }
    //根据知识id返回相关的百家慧
    public void getAboutCoup(String id, String pageNum,String userid,String pageSize,CustomAsyncResponehandler handler){
        // The parameter order is id, pageNum, userid, pageSize, with userid between the two paging
        // values. The id is sent as knowledgeDetailsId, the same key addCoup uses.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        params.put("knowledgeDetailsId",id);
        params.put("pageNum",pageNum);
        params.put("userId",userid);
        params.put("pageSize", pageSize);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getAboutCoup);
        httpClient.post(requestModel, handler);
    }

    /**
     * userType is always sent as "2". id is added only when StringUtils.isEmpty reports coupId
     * non-empty, so a call without a coupId carries no id key. Content and photo are put as given.
     */
    public void addCoup(String userId,String userType,String id,String content,String photoUrl,String coupId,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("userType","2");
        params.put("knowledgeDetailsId",id);
        params.put("content", content);
        params.put("photo", photoUrl);
        if(!StringUtils.isEmpty(coupId)){
            params.put("id",coupId);
        }
        requestModel.setParams(params);
        requestModel.setUrl(Urls.AddCoup);
        httpClient.post(requestModel, handler);
    }
    //医师执业认证
    public void postAtInfo(String doctorId,String code,String practiceCode,String practiceCertificate,CustomAsyncResponehandler handler){
        // The only method here that sends through httpClient.postAt instead of post. practiceCode
        // and practiceCertificate pass through CommonUtils.getTextString before being put. The
        // loading text is set with false as the cancel flag, and the model's dialog flag is left
        // at its default.
        RequestModel requestModel = new RequestModel();
        requestModel.setShowErrorMessage(true);
        RequestParams params = new RequestParams();
        params.put("doctorId",doctorId);
        params.put("code",code);
        params.put("practiceCode", CommonUtils.getTextString(practiceCode));
        params.put("practiceCertificate", CommonUtils.getTextString(practiceCertificate));
        requestModel.setParams(params);
        requestModel.setUrl(Urls.POSTAT);
        httpClient.setLoadingDialog("正在加载...", false);
        httpClient.postAt(requestModel, handler);
    }
    //删除学基
    public void deleteCoup(String userId,String id,CustomAsyncResponehandler handler){
        // The id argument is sent as wonderfulOpinionId, the key the comment list and detail calls
        // use for a post.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("wonderfulOpinionId",id);
        params.put("userId",userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.DeleteCoup);
        httpClient.post(requestModel, handler);
    }
    //返回主界面知识库
    public void getkonwledgeList(int page, int pageSize,CustomAsyncResponehandler handler) {
        // Sets the dialog flag explicitly to false and sends only the two paging values. For
        // example, page 0 with pageSize 10 becomes "0" and "10". The request is tagged with
        // KonwLedge.class.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(KonwLedge.class);
        RequestParams params = new RequestParams();
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        requestModel.setShowDialog(false);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.ListUrlIP);
        httpClient.post(requestModel, handler);
    }
    //根据文章id返回相关学基内容
    public void getaboutklCoupList(String klID,String userId, String page,String pageSize,CustomAsyncResponehandler handler)
    {
        // page and pageSize are already strings, so "" + page only copies them, except that a null
        // page would be sent as the text "null".
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("knowledgeId",klID);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getBdReadCoupList);
        httpClient.post(requestModel, handler);
    }
    //获得讨论广场列表
    public void getDiscussionList(String doctorId,String caseId,int page,int pageSize ,CustomAsyncResponehandler handler) {
        // caseId is put unconditionally here, while postDiscussion adds it only when non-empty.
        // page and pageSize are ints turned into strings, e.g. 1 and 15 become "1" and "15".
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("caseId",caseId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.GetDisCussionList);
        httpClient.post(requestModel, handler);
    }
    //发布讨论广场学基
    public void postDiscussion(String doctorId,String title,String content,String issue,String photoUrl,int type,int anonymity,String caseId,CustomAsyncResponehandler handler){
        // content is sent under describe. type and anonymity are ints turned into strings, e.g.
        // anonymity 1 becomes "1". caseId is added only when StringUtils.isEmpty reports it
        // non-empty. The loading text is set with false as the cancel flag before the dialog flag
        // is turned on.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        params.put("describe",content);
        params.put("title",title);
        params.put("issue",issue);
        params.put("photo",photoUrl);
        params.put("type",""+type);
        params.put("anonymity",""+anonymity);
        if(!StringUtils.isEmpty(caseId)){
            params.put("caseId",caseId);
        }
        requestModel.setParams(params);
        requestModel.setUrl(Urls.AddDisCussion);
        httpClient.setLoadingDialog("保存中",false);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }
    //获取讨论广场我的学基及回复的学基列表
    public void getMyDiscussionList(String doctorId, int page,int pageSize,String type,CustomAsyncResponehandler handler) {
        // type is already a String, so "" + type changes only a null into "null". The paging ints
        // are turned into strings the same way.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("type",""+type);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.GetMyDisCussionList);
        httpClient.post(requestModel, handler);
    }
    /**
     * userId
     * logType
     * day
     * logVal2
     */
    public void getSugerChart(String userId,String logType,String day ,String logVal2,CustomAsyncResponehandler handler){
        // Shares getChartKpisRecord with getChatRecord, and only this variant sends logVal2. The
        // dialog flag is on and Record.class is attached, but no loading text is set here.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Record.class);
        requestModel.setShowDialog(true);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("logType", logType);
        params.put("day", day);
        params.put("logVal2", logVal2);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getChartKpisRecord);
        httpClient.post(requestModel, handler);
    }
    /**
     * userId
     * logType
     * day
     */
    public void getChatRecord(String userId,String logType,String day,CustomAsyncResponehandler handler){
        // Same endpoint, result class and dialog flag as getSugerChart, sending userId, logType
        // and day only.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Record.class);
        requestModel.setShowDialog(true);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("logType", logType);
        params.put("day", day);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getChartKpisRecord);
        httpClient.post(requestModel, handler);
    }
    /**
     * String userId
     * int logType
     */
    public void postrecord(String userId, int  logType,CustomAsyncResponehandler handler){
        // logType is an int here, but a String in getSugerChart and getChatRecord. This call goes
        // to getKpisRecord, not getChartKpisRecord, with a cancellable loading text and error
        // messages on.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Record.class);
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("logType",logType);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getKpisRecord);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setShowErrorMessage(true);
        httpClient.post(requestModel,handler);
    }
    //更新关注
    public void updateAttention(String doctorId,String userId,CustomAsyncResponehandler handler){
        // Sends doctorId and userId with error messages, the dialog flag and a cancellable loading
        // text. The URL is set after the dialog settings, which is harmless since nothing is sent
        // before post.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        params.put("userId",userId);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...",true);
        requestModel.setUrl(Urls.updateAttention);
        httpClient.post(requestModel,handler);
    }
    /**
     * id
     * remarks
     */
    public void updateRemarks(String id,String remarks,CustomAsyncResponehandler handler){
        // Identifies the record by id alone. updateRemark keys the same remarks text by doctorId
        // and userId and uses another URL. Both tag Coup.class and set loading text without
        // setting the dialog flag.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("id",id);
        params.put("remarks",remarks);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.updateRemarks);
        httpClient.post(requestModel, handler);
    }
    /**
     * userId
     * doctorId
     * remarks
     */
    public void updateRemark(String doctorId,String userId,String remarks,CustomAsyncResponehandler handler){
        // Puts userId, doctorId and remarks unconditionally. The doctorId argument comes first in
        // the signature but is put second, which does not matter because the keys are named.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("doctorId",doctorId);
        params.put("remarks",remarks);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.updateRemark);
        httpClient.post(requestModel, handler);
    }
    /**
     * createUserId  创建人ID
     */
    public void getMessageTemplateList(String createUserId,CustomAsyncResponehandler handler){
        // Requests one fixed page, pageNum "0" with pageSize "100". No paging is exposed to
        // callers.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("createUserId",createUserId);
        params.put("pageNum", "0");
        params.put("pageSize", "100");
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.MessageTemplateList);
        httpClient.post(requestModel, handler);
    }
    /**
     * commonLanguageIds  常用语ID
     */
    public void deleteMessageTemplate(String commonLanguageIds,CustomAsyncResponehandler handler){
        // commonLanguageIds is sent as one string, so any joining of several ids has to be done by
        // the caller before this call.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("commonLanguageIds",commonLanguageIds);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.deleteMessageTemplate);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }
    /**
     *
     * content   常用语内容,
     * createUserId   创建人ID,
     * id   非空时提交
     */
    public void insertTMessageTemplate(String content,String createUserId,String id,CustomAsyncResponehandler handler){
        // id is added only when StringUtils.isEmpty reports it non-empty. Without it the request
        // carries just content and createUserId.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Coup.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("content",content);
        params.put("createUserId",createUserId);
        if(!StringUtils.isEmpty(id)){
            params.put("id",id);
        }
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.insertTMessageTemplate);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }
    //获取医生信息
    public void getDoctorDetail(String doctorId,CustomAsyncResponehandler handler){
        // Fetches one doctor by doctorId, tagged Doctor.class, with error messages, a cancellable
        // loading text and the dialog flag on.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Doctor.class);
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.getDoctorDetails);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel,handler);
    }
    /**
     * Sends a url value to getDoctorInfoByUrl and attaches Doctor.class, like getDoctorDetail. Its
     * setters run in a different order, which has no effect because the model is only read once
     * post is called.
     */
    public void getDoctorByWx(String url,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("url",url);
        requestModel.setParams(params);
        requestModel.setShowErrorMessage(true);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setCls(Doctor.class);
        requestModel.setUrl(Urls.getDoctorInfoByUrl);
        httpClient.post(requestModel, handler);
    }
    //根据userId 返回病历
    public void getCase(String userId,CustomAsyncResponehandler handler){
        // Same URL and userId field as getCaseHistory, but the request is tagged with
        // NewCase.class and uses a generic loading text.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(NewCase.class);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getCaseHistory);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel, handler);
    }
    //获取完整用药
    public void postAllMedicationInfo(String userId,CustomAsyncResponehandler handler){
        // Same URL, field and DrugItem.class as getMedicationPlan, plus the dialog flag and a
        // cancellable loading text.
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(DrugItem.class);
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getMedicationPlan);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }
    /**
     * userType is the int 1 here, while getMyIntegra sends the string "1". isShow controls the
     * dialog flag, and the loading text is set either way. This overload sends no paging.
     */
    public void getSystemNoticeList(String userId,boolean isShow,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("userType",1);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.systemnNoticeList);
        requestModel.setShowDialog(isShow);
        httpClient.post(requestModel,handler);
    }
    /**
     * Adds pageNum and pageSize as ints to the same fields and endpoint as the unpaged overload.
     */
    public void getSystemNoticeList(String userId,int pageNum,int pageSize,boolean isShow,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("userType",1);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.systemnNoticeList);
        requestModel.setShowDialog(isShow);
        httpClient.post(requestModel,handler);
    }
    /**
     * Fetches one notice by noticeId for the user, with the dialog flag on and error messages
     * enabled.
     */
    public void getSystemnNotice(String userId,String noticeId,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("noticeId",noticeId);
        requestModel.setParams(params);
        httpClient.setLoadingDialog("正在加载...", true);
        requestModel.setUrl(Urls.systemnNotice);
        requestModel.setShowDialog(true);
        httpClient.post(requestModel,handler);
    }
    /**
     * 下拉拉取聊天记录
     * userName
     * tagUser
     * page
     * cursor
     */
    public void getChatHistory(String userName,String tagUser,String page,String cursor,CustomAsyncResponehandler handler){
        // All four values are strings put as given, so page and cursor pass straight through. No
        // dialog flag, result class or loading text is set.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userName",userName);
        params.put("tagUser",tagUser);
        params.put("page",page);
        params.put("cursor",cursor);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getChatHistory);
        httpClient.post(requestModel,handler);
    }
    /**
     * Sends only doctorId, with error messages on and no dialog or result class.
     */
    public void getQrcode(String doctorId,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("doctorId",doctorId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getQrcode);
        httpClient.post(requestModel,handler);
    }
    /**
     * 获取我的积分信息
     * userId
     * userType
     * isOnlyIntegra  非空时提交
     */
    public void getMyIntegra(String userId,String isOnlyIntegra,CustomAsyncResponehandler handler){
        // userType is fixed to the string "1", and isOnlyIntegra is added only when
        // StringUtils.isEmpty reports it non-empty. The dialog flag is false, yet a loading text
        // is still set on the shared client.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("userType","1");
        if(!StringUtils.isEmpty(isOnlyIntegra)){
            params.put("isOnlyIntegra",isOnlyIntegra);
        }
        requestModel.setShowDialog(false);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getMyIntegra);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }
    /**
     * userId
     * pages
     * rows
     */
    public void getMyRecord(String userId,String pages,String rows,CustomAsyncResponehandler handler){
        // Paging here uses the pages and rows keys rather than pageNum or pageSize. Both are
        // strings passed through unchanged, with the dialog flag false.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("pages",pages);
        params.put("rows",rows);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getMyRecord);
        requestModel.setShowDialog(false);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }
    /**
     * Sends only taskCode, with error messages, the dialog flag and a cancellable loading text.
     */
    public void getTaskInfo(String taskCode,CustomAsyncResponehandler handler){
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("taskCode",taskCode);
        requestModel.setShowErrorMessage(true);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.getTaskInfo);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }
    /**
     * userId
     * number
     */
    public void saveDoctorIndent(String userId,String number,CustomAsyncResponehandler handler){
        // Sends userId and number as given, with error messages, the dialog flag and a cancellable
        // loading text.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("number",number);
        requestModel.setShowErrorMessage(true);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.saveDoctorIndent);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel,handler);
    }
    /**
     *userId
     pages
     rows
     userType
     */

    public void geMytIndent(String userId,String pages,String rows,String userType,CustomAsyncResponehandler handler){
        // Uses the same pages and rows keys as getMyRecord, plus userType from the caller rather
        // than a fixed value. The dialog flag is false and false is passed as the cancel flag.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        requestModel.setShowErrorMessage(true);
        params.put("userId",userId);
        params.put("pages",pages);
        params.put("rows",rows);
        params.put("userType",userType);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.geMytIndent);
        requestModel.setShowDialog(false);
        httpClient.setLoadingDialog("正在加载...",false);
        httpClient.post(requestModel,handler);
    }
}
