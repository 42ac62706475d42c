/*
 * Turns delayed messages into loads. Message 0 sets the offset to 0 and loads from there, which is
 * a full reload. Message 1 loads from the current offset. Any other code does nothing.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ReadCoupFragment$3 extends Handler {
  final ReadCoupFragment fragment;

  ReadCoupFragment$3(ReadCoupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        fragment.setOffset(0);
        fragment.loadData(fragment.getOffset());
        break;
      case 1:
        fragment.loadData(fragment.getOffset());
        break;
    }
  }
}
