/*
 * Response handler for the record list. On a non-null model with a true status, it replaces the
 * contents of the _access$000 list with the parsed records, notifies the adapter and sets
 * GlobleVariable.isDetails to false.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Record;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class DataInfoFragment$3 extends CustomAsyncResponehandler {
    final DataInfoFragment fragment;

    DataInfoFragment$3(DataInfoFragment dataInfoFragment) {
        this.fragment = dataInfoFragment;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (baseModel == null || !baseModel.isStatus()) {
            return;
        }
        List<Record> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
        // Any non-null result replaces the list, so an empty parse result clears what was shown.
        if (lists != null && lists.size() >= 0) {
            DataInfoFragment._access$000(fragment).clear();
            // Inserting at index 0 into the cleared list keeps the server's order.
            DataInfoFragment._access$000(fragment).addAll(0, lists);
            fragment.adapter.notifyDataSetChanged();
            GlobleVariable.isDetails = false;
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}
