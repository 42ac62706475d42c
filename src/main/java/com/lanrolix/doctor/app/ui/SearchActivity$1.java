/*
 * Title-bar right-button handler that opens the capture screen and finishes the search screen, so
 * going back skips it.
 */
package com.lanrolix.doctor.app.ui;

import android.content.Intent;

import com.lanrolix.doctor.widget.TitleBar;

class SearchActivity$1
  implements TitleBar.OnRightClickLinstener
{
  final SearchActivity activity;

  SearchActivity$1(SearchActivity activity)
  {
    this.activity = activity;
  }

  public void onclick()
  {
    this.activity.startActivity(new Intent(this.activity, CaptureActivity.class));
    this.activity.finish();
  }
}
