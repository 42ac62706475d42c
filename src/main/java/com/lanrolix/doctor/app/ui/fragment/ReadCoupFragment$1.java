/*
 * When the list view reports a start, queues message 0 on the fragment's delay handler so that it
 * is handled one second later.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

/**
 * 下拉刷新开始时,延时发送刷新消息
 */
class ReadCoupFragment$1 implements ZrcListView.OnStartListener {
  final ReadCoupFragment fragment;

  ReadCoupFragment$1(ReadCoupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    fragment.delayHandler.sendEmptyMessageDelayed(0, 1000);
  }
}
