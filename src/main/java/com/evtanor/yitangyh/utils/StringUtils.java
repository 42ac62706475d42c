/*
 * String checks: an emptiness test that also treats the text "null" as empty, and a mobile-number
 * format test against a precompiled pattern.
 */
package com.evtanor.yitangyh.utils;

import java.util.regex.Pattern;

/**
 * 字符串判断工具。
 */
public class StringUtils {

    /** 大陆手机号：11 位，1 开头，第二位 3-9。 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /**
     * null、空串、只含空白或字面量 "null"（服务器空值）都视为空。
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        String s = str.trim();
        // Example: "  NULL " trims to "NULL" and counts as empty, while "nul" does not.
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * 是否为大陆手机号（不去除空格）。
     */
    public static boolean isPhoneNumberValid2(String phone) {
        // matches requires the whole string to fit, so a number with a leading space fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
