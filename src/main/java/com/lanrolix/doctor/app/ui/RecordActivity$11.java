/*
 * Network callback for loading records. On success it swaps the activity's shared record list for
 * the parsed result and notifies the adapter. On either outcome it ends the list's pull-to-refresh
 * state.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.Record;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class RecordActivity$11 extends CustomAsyncResponehandler {
    final RecordActivity activity;

    RecordActivity$11(RecordActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Throwable error, String content) {
        RecordActivity.getListView(this.activity).setRefreshFail();
    }

    public void onSuccess(ResponeModel baseModel) {
        List<Record> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
        // A null parse result leaves the old records shown, while an empty list passes this check
        // and clears them.
        if ((lists != null) && (lists.size() >= 0)) {
            RecordActivity.getRecordList(this.activity).clear();
            RecordActivity.getRecordList(this.activity).addAll(0, lists);
            RecordActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
        // This runs even when parsing yields null, so the refresh indicator is stopped in every
        // success case.
        RecordActivity.getListView(this.activity).setRefreshSuccess();
    }
}
