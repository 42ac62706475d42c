/*
 * Item-click listener for the record list; clicking an item produces no action, since onItemClick
 * has an empty body.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class RecordActivity$4
  implements ZrcListView.OnItemClickListener
{
  final RecordActivity activity;

  RecordActivity$4(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(ZrcListView parent, View view, int position, long id)
  {
  }
}
