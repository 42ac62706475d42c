/*
 * Pull-to-refresh start handler that reloads records for whichever record type the activity
 * currently stores.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class RecordActivity$3
  implements ZrcListView.OnStartListener
{
  final RecordActivity activity;

  RecordActivity$3(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onStart()
  {
    RecordActivity.loadRecords(this.activity, RecordActivity.getRecordType(this.activity));
  }
}
