/*
 * Handles a pick in the record-type popup. It closes the popup and saves the clicked view's
 * Integer tag as the selected index. It then maps that index to a record type and title-bar text
 * and reloads the records for that type.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class RecordActivity$9
  implements View.OnClickListener
{
  final RecordActivity activity;

  RecordActivity$9(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    RecordActivity.getPopupWindow(this.activity).dismiss();
    RecordActivity.setSelectedIndex(this.activity, ((Integer)view.getTag()).intValue());
    // Indexes 1 to 6 map to record types 0 to 5. For example, tag 3 sets type 2 and the
    // blood-pressure title; any other index keeps the previous type and title.
    if (RecordActivity.getSelectedIndex(this.activity) == 1)
    {
      RecordActivity.setRecordType(this.activity, 0);
      RecordActivity.getTitleBar(this.activity).setTitle("所有记录");
    }
    if (RecordActivity.getSelectedIndex(this.activity) == 2)
    {
      RecordActivity.getTitleBar(this.activity).setTitle("血糖");
      RecordActivity.setRecordType(this.activity, 1);
    }
    if (RecordActivity.getSelectedIndex(this.activity) == 3)
    {
      RecordActivity.getTitleBar(this.activity).setTitle("血压");
      RecordActivity.setRecordType(this.activity, 2);
    }
    if (RecordActivity.getSelectedIndex(this.activity) == 4)
    {
      RecordActivity.getTitleBar(this.activity).setTitle("体重指数");
      RecordActivity.setRecordType(this.activity, 3);
    }
    if (RecordActivity.getSelectedIndex(this.activity) == 5)
    {
      RecordActivity.setRecordType(this.activity, 4);
      RecordActivity.getTitleBar(this.activity).setTitle("化验单");
    }
    if (RecordActivity.getSelectedIndex(this.activity) == 6)
    {
      RecordActivity.setRecordType(this.activity, 5);
      RecordActivity.getTitleBar(this.activity).setTitle("HbA1c");
    }
    // The reload runs on every pick, including an unmapped index, using whatever type is now
    // stored.
    RecordActivity.loadRecords(this.activity, RecordActivity.getRecordType(this.activity));
  }
}
