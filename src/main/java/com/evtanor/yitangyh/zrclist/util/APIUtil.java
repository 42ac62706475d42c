/*
 * Tells whether the running Android API level is at least the given number.
 */
package com.evtanor.yitangyh.zrclist.util;

import android.os.Build;

/**
 * 系统版本访问工具类
 */
public class APIUtil {

    public static boolean isSupport(int apiNo){
        return Build.VERSION.SDK_INT >= apiNo;
    }
}
