/*
 * Singleton helper that posts indicator-record queries to the server and turns meal-time codes
 * into display labels. The instance is created only once, but the static httpClient is rebuilt on
 * every getInstance call, and getRecord sends through whichever client the latest call created.
 */
package com.evtanor.yitangyh.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.RequestModel;
import com.evtanor.yitangyh.net.CustomAsyncHttpClient;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.RequestParams;
import com.evtanor.yitangyh.net.Urls;

public class RecordServer {
    private static CustomAsyncHttpClient httpClient;
    private String TAG = "RecordServer";
    private boolean LogSwitch = true;// 日志调试开关

    public static RecordServer getInstance(Context context) {
        // This runs before the null check, so even an existing instance gets a client built from
        // the latest caller's context.
        httpClient = new CustomAsyncHttpClient(context);
        if (mInstance == null) {
            synchronized (RecordServer.class) {
                if (mInstance == null) {
                    mInstance = new RecordServer(context);
                }
            }
        }

        return mInstance;
    }

    private static RecordServer mInstance;

    private RecordServer(Context context) {

    }

    /**
     * Posts userId and logType to Urls.getKpisRecord, with Record as the response class and a
     * loading dialog shown. Results arrive only through the handler.
     */
    public void getRecord(String userId, String logType, @NonNull CustomAsyncResponehandler customAsyncResponehandler) {
        RequestModel requestModel = new RequestModel();
        requestModel.setCls(Record.class);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId",userId);
        requestParams.put("logType",logType);
        requestModel.setParams(requestParams);
        requestModel.setUrl(Urls.getKpisRecord);
        requestModel.setShowDialog(true);
        httpClient.setLoadingDialog("正在获取数据", true);
        httpClient.post(requestModel, customAsyncResponehandler);
    }

    /**
     * Maps codes 0 to 8 to labels; for example, "3" gives the before-lunch label and "8" the
     * random one. Any other value, null included, gives an empty string.
     */
    public  String getSugarTime(String logTimes){
        return "0".equals(logTimes)?"早餐前":"1".equals(logTimes)?"早餐后":"2".equals(
                logTimes)?"凌晨":"3".equals(logTimes)?"午餐前":"4".equals(logTimes)?"午餐后":"5".equals(
                logTimes)?"睡前":"6".equals(logTimes)?"晚餐前":"7".equals(logTimes)?"晚餐后":"8".equals(
                logTimes)?"随机":"";

    }
}
