/*
 * Serializable holder for a single URL string, with a getter and no setter.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 文件上传结果：服务器上的文件路径
 */
public class UploadModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
