/*
 * Countdown for the resend button. Each tick disables the button and shows the whole seconds left.
 * On finish it re-enables the button with resend text.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TimeCount;

class RegisterVcodeActivity$1 extends TimeCount {
    final RegisterVcodeActivity activity;

    RegisterVcodeActivity$1(RegisterVcodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        RegisterVcodeActivity.getSendButton(this.activity).setText("重新发送");
        RegisterVcodeActivity.getSendButton(this.activity).setClickable(true);
    }

    public void onTick(long millisUntilFinished) {
        RegisterVcodeActivity.getSendButton(this.activity).setClickable(false);
        // Integer division floors the seconds, so 59,999 ms shows 59.
        RegisterVcodeActivity.getSendButton(this.activity).setText(millisUntilFinished / 1000L + "秒");
    }
}
