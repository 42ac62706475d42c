/*
 * Pull-to-refresh start listener that posts message 0 to the fragment's delayHandler after one
 * second, which reloads from offset 0.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class KnowledgeFragment$2 implements ZrcListView.OnStartListener {
    final KnowledgeFragment fragment;

    KnowledgeFragment$2(KnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart() {
        fragment.delayHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
