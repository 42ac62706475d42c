/*
 * Title-bar right-button handler that opens the option popup, anchored to the title bar's right
 * image.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class RecordActivity$2
  implements TitleBar.OnRightClickLinstener
{
  final RecordActivity activity;

  RecordActivity$2(RecordActivity activity)
  {
    this.activity = activity;
  }

  public void onclick()
  {
    RecordActivity.showOptionPopup(this.activity, RecordActivity.getTitleBar(this.activity).rightImg);
  }
}
