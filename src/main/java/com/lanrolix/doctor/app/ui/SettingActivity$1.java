/*
 * Switch listener for notification mode. It sets JPush's silent period and stores the switch state
 * under "msg_noticeway_key". The two calls must stay paired so the saved flag matches the push
 * setting.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.lanrolix.doctor.utils.SharedPreferencesUtil;

class SettingActivity$1
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingActivity activity;

  SettingActivity$1(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      // Checked gives a zero-length window from 00:00 to 00:00. Unchecked sets 00:00 to 23:59,
      // which covers all but the day's last minute.
      JPushInterface.setSilenceTime(this.activity.getApplicationContext(), 0, 0, 0, 0);
      SharedPreferencesUtil.getInstance(this.activity).saveBooleanToShare("msg_noticeway_key", true);
    }
    else
    {
      JPushInterface.setSilenceTime(this.activity.getApplicationContext(), 0, 0, 23, 59);
      SharedPreferencesUtil.getInstance(this.activity).saveBooleanToShare("msg_noticeway_key", false);
    }
  }
}
