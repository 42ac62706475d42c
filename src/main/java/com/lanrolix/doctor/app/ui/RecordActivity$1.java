/*
 * Click listener that opens the record-type popup, anchored to the activity's title bar.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class RecordActivity$1
  implements View.OnClickListener
{
  final RecordActivity activity;

  RecordActivity$1(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    RecordActivity.showTypePopup(this.activity, RecordActivity.getTitleBar(this.activity));
  }
}
