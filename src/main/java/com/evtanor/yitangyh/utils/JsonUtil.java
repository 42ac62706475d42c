/*
 * Converts between JSON and models through one shared Gson instance, matching JSON keys to field
 * names. The two readers never throw on empty or malformed input: the object reader returns null
 * and the list reader returns an empty list.
 */
package com.evtanor.yitangyh.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与模型之间的转换，JSON 键名直接对应模型的字段名。
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * 把 JSON 对象转成指定类型；JSON 为空或无效时返回 null。
     */
    public static <T> T convertJsonToObject(String json, Class<T> cls) {
        // Because isEmpty treats the text "null" as empty, a JSON literal null returns null
        // without parsing.
        if (StringUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            // JsonSyntaxException is a subclass of JsonParseException, so malformed text lands in
            // the catch below.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 把 JSON 数组转成指定类型的列表；JSON 为空或无效时返回空列表。
     */
    public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json) || cls == null) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = GSON.fromJson(json,
                    TypeToken.getParameterized(List.class, cls).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (JsonParseException e) {
            return new ArrayList<T>();
        }
    }

    /**
     * 把对象转成 JSON 字符串，键名为字段名；null 转为 "null"。
     */
    public static String convertObjectToJson(Object object) {
        return GSON.toJson(object);
    }
}
