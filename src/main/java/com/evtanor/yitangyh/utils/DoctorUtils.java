/*
 * Reads and replaces the logged-in doctor's model through SharedPreferencesUtil, always with the
 * same file name and key, so any screen holding a FragmentActivity sees the same stored record.
 */
package com.evtanor.yitangyh.utils;

import android.support.v4.app.FragmentActivity;

import com.evtanor.yitangyh.model.DoctorLoginModel;

/**
 * 在 Fragment 等非 BaseActivity 处读写当前医生信息，与 BaseActivity 同一存储（"saveInfo"/"user"）。
 */
public class DoctorUtils {

    private static final String FILE = "saveInfo";
    private static final String KEY = "user";

    private DoctorUtils() {
    }

    /**
     * 当前登录医生；未保存时返回 null。
     */
    public static DoctorLoginModel getDoctorInfo(FragmentActivity activity) {
        return (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(activity, FILE, KEY);
    }

    /**
     * 保存（替换）当前医生信息。
     */
    public static void updataDocInfo(FragmentActivity activity, DoctorLoginModel model) {
        // Passing null removes the key, so a later getDoctorInfo returns null.
        SharedPreferencesUtil.saveObjectToShare(activity, FILE, KEY, model);
    }
}
