/*
 * Checks for a newer doctor-side build as soon as an instance is constructed. It reads the
 * installed versionCode and sends it with the app type to the version endpoint. On a successful
 * reply holding an AppVersionInfo, it compares the returned version against the installed one. A
 * newer version with a package address opens a confirm dialog, and its positive button hands the
 * package to the system DownloadManager; every other outcome ends in a toast, except network
 * failures, which add nothing here. The held Activity is the context for the request, the dialog,
 * the toasts and the download.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.evtanor.yitangyh.model.AppVersionInfo;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;

/**
 * 检查更新：向后台要最新版本，比安装的 versionCode 新时提示下载安装包，否则提示已是最新版本。
 */
public class DownLoadAPKUtils {
    /** 医生端 */
    private static final String APP_TYPE = "1";
    private final Activity activity;

    public DownLoadAPKUtils(Activity activity) {
        this.activity = activity;
        // The check starts inside the constructor, so creating an instance is all a caller does.
        checkVersion();
    }

    private int getVersionCode() {
        try {
            // Flag 0 asks only for basic package info, which already carries versionCode.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server version count as newer.
            return 0;
        }
    }

    private void checkVersion() {
        final int current = getVersionCode();
        HttpRequest.getInstance(activity).getVersion(APP_TYPE, current, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // A null reply, a false status or a result of another type each end the check
                // here; the server message is shown when it has text, and the fixed failure text
                // otherwise.
                if (baseModel == null || !baseModel.isStatus() || !(baseModel.getResultObject() instanceof AppVersionInfo)) {
                    toast(baseModel == null || StringUtils.isEmpty(baseModel.getMsg()) ? "检查更新失败" : baseModel.getMsg());
                    return;
                }
                AppVersionInfo info = (AppVersionInfo) baseModel.getResultObject();
                // Example: installed 12 and server 13 with a package URL shows the dialog; server
                // 12, or 13 with an empty or "null" URL, reports the app as up to date.
                if (info.getVersion() > current && !StringUtils.isEmpty(info.getPackageUrl())) {
                    showUpdateDialog(info);
                } else {
                    toast("当前已是最新版本");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // 网络错误已由请求提示
            }
        });
    }

    private void showUpdateDialog(final AppVersionInfo info) {
        // The reply arrives asynchronously, so the Activity may be closing by then; no dialog is
        // built in that case.
        if (activity.isFinishing()) {
            return;
        }
        String title = StringUtils.isEmpty(info.getAppTitle()) ? "发现新版本" : info.getAppTitle();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(CommonUtils.getTextString(info.getRemarks()))
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 交给系统下载管理器下载安装包，下载进度和完成后的安装都在通知栏。
     */
    private void download(AppVersionInfo info) {
        String url = info.getPackageUrl();
        // An address not starting with "http" is treated as a server-relative path, e.g.
        // "/apk/a.apk" becomes Urls.PHOTO_URL + "/apk/a.apk"; "https" addresses also pass
        // unchanged.
        if (!url.startsWith("http")) {
            url = Urls.PHOTO_URL + url;
        }
        // Example: an empty app name and version 13 give "yitangyh_13.apk".
        String name = (StringUtils.isEmpty(info.getAppName()) ? "yitangyh" : info.getAppName()) + "_" + info.getVersion() + ".apk";
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setMimeType("application/vnd.android.package-archive");
            // The notification stays during the download and remains after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes into the app's own external files Downloads folder under the same name
            // shown as the title.
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            toast("正在后台下载新版本");
        } catch (Exception e) {
            e.printStackTrace();
            toast("下载失败");
        }
    }

    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
