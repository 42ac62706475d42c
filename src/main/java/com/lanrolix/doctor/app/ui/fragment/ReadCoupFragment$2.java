/*
 * When the list view reports a start, queues message 1 on the fragment's delay handler so that it
 * is handled half a second later.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class ReadCoupFragment$2 implements ZrcListView.OnStartListener {
  final ReadCoupFragment fragment;

  ReadCoupFragment$2(ReadCoupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    fragment.delayHandler.sendEmptyMessageDelayed(1, 500);
  }
}
