/*
 * Handler that turns the delayed messages from the refresh and load-more listeners into knowledge
 * loads on the handler's thread.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.os.Handler;
import android.os.Message;

class KnowledgeFragment$4 extends Handler {
    final KnowledgeFragment fragment;

    KnowledgeFragment$4(KnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 0 resets the offset to 0 before loading, so the response is treated as a
        // refresh. Message 1 keeps the stored offset and appends the next batch. Other codes are
        // ignored.
        switch (msg.what) {
            case 0: {
                KnowledgeFragment.setCurrentPage(fragment, 0);
                KnowledgeFragment.loadKnowledge(fragment, KnowledgeFragment.getCurrentPage(fragment));
                break;
            }
            case 1: {
                KnowledgeFragment.loadKnowledge(fragment, KnowledgeFragment.getCurrentPage(fragment));
                break;
            }
        }
    }
}
