package com.evtanor.yitangyh.widget;

import android.os.CountDownTimer;

/**
 * 倒计时（如验证码重发按钮），调用方实现 onTick / onFinish。
 */
public abstract class TimeCount extends CountDownTimer {

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 回调间隔（毫秒）
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
