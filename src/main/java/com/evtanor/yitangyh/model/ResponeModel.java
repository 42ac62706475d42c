/*
 * Parsed form of one server reply, built by CustomAsyncHttpClient from a response body and also
 * used to pull msg out of an error body. The constructor keeps the raw JSON, reads the flag and
 * text fields, and keeps result as JSON text; resultObject is filled afterwards by the client only
 * when a target class is given.
 */
package com.evtanor.yitangyh.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的回复：{"status":true,"code":"200","msg":"…","result":…}。result 保留为 JSON 文本，
 * 请求给出类型时另解析为 resultObject；图表接口在顶层多带 low/normal/high/state/range/offset。
 */
public class ResponeModel {
    private boolean status;
    private String code;
    private String msg;
    private String result;
    private Object resultObject;
    private String json;
    private String low;
    private String normal;
    private String high;
    private String state;
    private String range;
    private String offset;

    public ResponeModel() {
    }

    /**
     * 解析整个回复；status 可以是 true/false，也可以是 1/0。
     */
    public ResponeModel(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        this.json = json;
        Object s = obj.opt("status");
        // status accepts a boolean, any nonzero number, or the strings 'true' in any case or '1';
        // a missing status becomes String.valueOf(null), which is 'null', so it reads as false.
        status = s instanceof Boolean ? (Boolean) s : s instanceof Number ? ((Number) s).intValue() != 0
                : "true".equalsIgnoreCase(String.valueOf(s)) || "1".equals(String.valueOf(s));
        code = obj.optString("code");
        msg = obj.optString("msg");
        Object r = obj.opt("result");
        // A missing or JSON null result becomes Java null, which makes the client skip typed
        // parsing; an array or object is kept as its JSON text.
        result = r == null || r == JSONObject.NULL ? null : r.toString();
        // optString returns an empty string rather than null when a chart key is absent, so these
        // getters can be used without null checks in that case.
        low = obj.optString("low");
        normal = obj.optString("normal");
        high = obj.optString("high");
        state = obj.optString("state");
        range = obj.optString("range");
        offset = obj.optString("offset");
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public String getJson() {
        return json;
    }

    public String getLow() {
        return low;
    }

    public String getNormal() {
        return normal;
    }

    public String getHigh() {
        return high;
    }

    public String getState() {
        return state;
    }

    public String getRange() {
        return range;
    }

    public String getOffset() {
        return offset;
    }
}
