/*
 * Abstract callback base for CustomAsyncHttpClient: subclasses must implement onSuccess and
 * onFailure, while onStart and onFinish do nothing unless overridden.
 */
package com.evtanor.yitangyh.net;

import com.evtanor.yitangyh.model.ResponeModel;

/**
 * 请求回调，在主线程调用：onStart，然后 onSuccess（收到回复）或 onFailure（网络或解析出错），最后 onFinish。
 */
public abstract class CustomAsyncResponehandler {

    public void onStart() {
    }

    public abstract void onSuccess(ResponeModel baseModel);

    public abstract void onFailure(Throwable error, String content);

    public void onFinish() {
    }
}
