/*
 * Click listener whose only action is dismissing the activity's popup window, with no selection
 * change.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class RecordActivity$7
  implements View.OnClickListener
{
  final RecordActivity activity;

  RecordActivity$7(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    RecordActivity.getPopupWindow(this.activity).dismiss();
  }
}
