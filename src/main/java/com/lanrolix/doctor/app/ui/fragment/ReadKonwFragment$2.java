/*
 * When the list view reports a start, queues message 0 on the fragment's delay handler so that it
 * is handled one second later.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class ReadKonwFragment$2 implements ZrcListView.OnStartListener {
  final ReadKonwFragment fragment;

  ReadKonwFragment$2(ReadKonwFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    fragment.delayHandler.sendEmptyMessageDelayed(0, 1000);
  }
}
