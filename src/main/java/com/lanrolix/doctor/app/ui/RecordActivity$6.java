/*
 * Popup dismissal listener whose onDismiss callback takes no action.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.PopupWindow;

class RecordActivity$6
  implements PopupWindow.OnDismissListener
{
  final RecordActivity activity;

  RecordActivity$6(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onDismiss()
  {
  }
}
