/*
 * Wraps chat text in a SpannableString without any spans, so callers that expect a Spannable get
 * one; neither context nor textSize is read.
 */
package com.evtanor.yitangyh.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 聊天文字转 Spannable。项目中没有表情图片，文字原样返回，不做表情替换。
 */
public class SmileUtils {

    private SmileUtils() {
    }

    /**
     * text 为 null 时按 "" 处理；textSize 预留给表情图片大小，此处不用。
     */
    public static Spannable getSmiledText(Context context, String text, int textSize) {
        return new SpannableString(text == null ? "" : text);
    }
}
