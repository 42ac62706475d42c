/*
 * Keeps text fields and files in insertion order, which CustomAsyncHttpClient preserves when
 * writing the body. Putting a key again replaces its earlier value in the same map.
 */
package com.evtanor.yitangyh.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文字参数按表单发送，有文件时整个请求按 multipart 发送。值为 null 的参数不发送。
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * int values are always stored, as decimal text.
     */
    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Missing or non-regular files are rejected when added, so a bad path fails here rather
        // than in the middle of a request.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
