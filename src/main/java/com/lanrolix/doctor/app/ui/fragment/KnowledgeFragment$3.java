/*
 * Load-more start listener that posts message 1 to delayHandler after half a second, which
 * requests the next batch from the stored offset.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.zrclist.widget.ZrcListView;

class KnowledgeFragment$3 implements ZrcListView.OnStartListener {
    final KnowledgeFragment fragment;

    KnowledgeFragment$3(KnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart() {
        fragment.delayHandler.sendEmptyMessageDelayed(1, 500L);
    }
}
