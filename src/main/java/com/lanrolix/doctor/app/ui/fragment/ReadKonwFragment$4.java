/*
 * Handles delayed message 0 as a full refresh. The offset goes to 0, the list is emptied and
 * redrawn, and a load from 0 is started. Once loadData returns, the list view's refresh is ended
 * and load-more is restarted.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ReadKonwFragment$4 extends Handler {
  final ReadKonwFragment fragment;

  ReadKonwFragment$4(ReadKonwFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        // 刷新
        fragment.setOffset(0);
        fragment.getKnowList().clear();
        fragment.getKnowAdapter().notifyDataSetChanged();
        fragment.loadData(fragment.getOffset());
        fragment.getZrcListView().setRefreshSuccess("刷新完成");
        fragment.getZrcListView().startLoadMore();
        break;
    }
  }
}
