/*
 * Handles the reply to a message-template load. A successful status parses the result into a
 * MessageTemplate list, adds it to the activity's list and refreshes the adapter. A failed status
 * shows a fixed toast, and a network failure shows the returned content.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.MessageTemplate;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class MessageTemplateActivity$3 extends CustomAsyncResponehandler {
    final MessageTemplateActivity activity;

    MessageTemplateActivity$3(MessageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (baseModel.isStatus()) {
            // The items are appended, not swapped in, so a second load adds to the rows already
            // shown.
            MessageTemplateActivity._access$200(this.activity).addAll(JsonUtil.convertJsonToList(baseModel.getResult(), MessageTemplate.class));
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        this.activity.showToast("获取失败");
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.activity.showToast(content);
    }
}
