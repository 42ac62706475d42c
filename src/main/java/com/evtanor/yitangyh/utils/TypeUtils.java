/*
 * Turns a diabetes type code into display text after trimming, and returns an empty string for
 * values that carry no usable label.
 */
package com.evtanor.yitangyh.utils;

/**
 * 糖尿病类型的显示文字。
 */
public class TypeUtils {

    private TypeUtils() {
    }

    /**
     * 类型代码转文字：1 为 1型糖尿病，2 为 2型糖尿病，3 为妊娠糖尿病，4 为特殊类型糖尿病。
     * 已是文字的原样返回；为空或其他代码返回 ""（调用方据此隐藏类型标签）。
     */
    public static String getTypeText(String type) {
        if (type == null) {
            return "";
        }
        String t = type.trim();
        if ("1".equals(t)) {
            return "1型糖尿病";
        } else if ("2".equals(t)) {
            return "2型糖尿病";
        } else if ("3".equals(t)) {
            return "妊娠糖尿病";
        } else if ("4".equals(t)) {
            return "特殊类型糖尿病";
        }
        // Example: " 2 " gives the type 2 label, "5", "" or the placeholder "请选择" give "", and any
        // other non-numeric text comes back trimmed.
        if (t.length() == 0 || t.matches("\\d+") || "请选择".equals(t)) {
            return "";
        }
        return t;
    }
}
