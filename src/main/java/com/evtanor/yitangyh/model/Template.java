/*
 * Serializable holder for a template's content text, read-only here and extended by
 * MessageTemplate.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 消息模板（常用语）的内容
 */
public class Template implements Serializable {
    private String content; // 内容

    public String getContent() {
        return content;
    }
}
