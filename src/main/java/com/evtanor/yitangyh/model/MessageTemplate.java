package com.evtanor.yitangyh.model;

/**
 * 医嘱常用语；继承 Template，选中的模板可按 Template 读出内容
 */
public class MessageTemplate extends Template {
    private String commonLanguageId; // 常用语 id

    public String getCommonLanguageId() {
        return commonLanguageId;
    }
}
