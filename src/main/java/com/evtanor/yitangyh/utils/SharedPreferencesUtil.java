/*
 * Two separate uses share this class. The static pair stores any Serializable object as a
 * Java-serialized, Base64-encoded string under a key in a private preference file and reverses
 * that on read. The instance methods read and write booleans in the "saveInfo" file. That is the
 * same file DoctorUtils uses, so boolean keys share one namespace with the stored "user" object.
 */
package com.evtanor.yitangyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以 Base64 编码的 Java 序列化形式在 SharedPreferences 中保存对象。
 */
public class SharedPreferencesUtil {

    private static final String TAG = "SharedPreferencesUtil";

    private SharedPreferencesUtil() {
    }

    /**
     * 保存对象；object 为 null 时删除该键。对象须实现 Serializable，否则不保存。
     */
    public static void saveObjectToShare(Context context, String file, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (object == null) {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so a later read in this process sees the removal.
            sp.edit().remove(key).apply();
            return;
        }
        // A non-serializable object leaves any earlier value under the key untouched.
        if (!(object instanceof Serializable)) {
            Log.e(TAG, "not Serializable: " + object.getClass().getName());
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream flushes its buffered data into bos, which is why
        // toByteArray is read only after the try block.
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(object);
        } catch (IOException e) {
            Log.e(TAG, "save " + key + " failed", e);
            return;
        }
        // NO_WRAP keeps the value on one line; decoding with DEFAULT accepts that form.
        String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        sp.edit().putString(key, value).apply();
    }

    /**
     * 读取对象；不存在或无法反序列化时返回 null。
     */
    public static Object getObjectFromShare(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        try {
            String value = sp.getString(key, null);
            // An empty string is treated the same as a missing key.
            if (value == null || value.length() == 0) {
                return null;
            }
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below.
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                return ois.readObject();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
            Log.e(TAG, "read " + key + " failed", e);
            return null;
        }
    }

    /** 布尔设置所在的文件，与医生信息同一个文件。 */
    private static final String SETTING_FILE = "saveInfo";

    /**
     * Set only by getInstance; the boolean methods depend on it.
     */
    private SharedPreferences preferences;

    /**
     * 读写布尔设置用的实例；每次按传入的 Context 取得偏好文件，不跨 Application 缓存。
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        // A new wrapper is made on each call, but getSharedPreferences returns the same cached
        // object per file name within a process, so writes through one wrapper are visible through
        // another.
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.preferences = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        return util;
    }

    public boolean getBooleanFromShare(String key, boolean defValue) {
        // Returns defValue when the key is absent.
        return preferences.getBoolean(key, defValue);
    }

    public void saveBooleanToShare(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
