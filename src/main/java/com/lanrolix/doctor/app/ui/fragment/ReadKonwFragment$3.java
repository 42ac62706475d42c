/*
 * When the list view reports a start, loads right away from the fragment's current offset, with no
 * handler delay.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class ReadKonwFragment$3 implements ZrcListView.OnStartListener {
  final ReadKonwFragment fragment;

  ReadKonwFragment$3(ReadKonwFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    fragment.loadData(fragment.getOffset());
  }
}
