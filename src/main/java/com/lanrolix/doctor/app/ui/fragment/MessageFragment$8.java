package com.lanrolix.doctor.app.ui.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

 class MessageFragment$8 implements Comparator<Pair<Long, EMConversation>> {
    final MessageFragment fragment;

    MessageFragment$8(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sorts by the Long key in descending order, e.g. 300 before 100. Equal keys compare as 0.
     */
    public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        if (((Long) con1.first).longValue() == ((Long) con2.first).longValue()) {
            return 0;
        } else if (((Long) con2.first).longValue() > ((Long) con1.first).longValue()) {
            return 1;
        } else {
            return -1;
        }
    }
}
