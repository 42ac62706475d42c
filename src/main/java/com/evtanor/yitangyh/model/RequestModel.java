/*
 * CustomAsyncHttpClient reads every field: url and params build the POST, showDialog and
 * showErrorMessage gate the progress dialog and failure toast, and cls drives parsing of result. A
 * null params is sent as an empty form.
 */
package com.evtanor.yitangyh.model;

import com.evtanor.yitangyh.net.RequestParams;

/**
 * 一次请求：地址、参数，是否显示加载框和错误提示，以及 result 要解析成的类型。
 */
public class RequestModel {
    private String url;
    private RequestParams params;
    private boolean showDialog;
    private boolean showErrorMessage;
    /**
     * With cls set, a result starting with '[' goes to a list of cls and anything else to one
     * object; with cls null, resultObject stays unset.
     */
    private Class<?> cls;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isShowErrorMessage() {
        return showErrorMessage;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
