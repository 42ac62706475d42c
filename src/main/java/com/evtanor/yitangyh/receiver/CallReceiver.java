/*
 * Receives incoming-call broadcasts and returns at once unless the SDK helper reports a login;
 * otherwise it reads the from and type extras and only writes a debug log.
 */
package com.evtanor.yitangyh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.evtanor.yitangyh.app.ZTHXSDKHelper;

/**
 * 电话监听类
 *
 */
public class CallReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ZTHXSDKHelper.getInstance().isLogined())
            return;
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        EMLog.d("CallReceiver", "app received a incoming call");
    }

}
