/*
 * Static wrappers around SimpleDateFormat with the Chinese locale and the device's default time
 * zone; a new formatter is made on each call, so no formatter is shared between threads.
 * Formatting a null date gives an empty string, and parsing null, blank or non-matching text gives
 * null.
 */
package com.evtanor.yitangyh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析（本机时区）。
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * 日期部分 "yyyy-MM-dd"；date 为 null 时返回 ""。
     */
    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 时间部分 "HH:mm"（不含秒）；date 为 null 时返回 ""。
     */
    public static String getTimeNo(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * 毫秒时间戳按 pattern 格式化，如 "MM-dd HH:mm"。
     */
    public static String getLong2FormatDate(long millis, String pattern) {
        // 0 millis formats the epoch in local time rather than failing.
        return format(new Date(millis), pattern);
    }

    /**
     * 按 pattern 解析，如 "yyyy-MM-dd HH:mm:ss"；为空或格式不符时返回 null。
     */
    public static Date parseDate(String str, String pattern) {
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
