/*
 * Click listener for popup entries that closes the popup, then saves the clicked view's tag as the
 * selected index.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class RecordActivity$10
  implements View.OnClickListener
{
  final RecordActivity activity;

  RecordActivity$10(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    RecordActivity.getPopupWindow(this.activity).dismiss();
    // The tag must be an Integer; any other type throws ClassCastException.
    RecordActivity.setSelectedIndex(this.activity, ((Integer)view.getTag()).intValue());
  }
}
