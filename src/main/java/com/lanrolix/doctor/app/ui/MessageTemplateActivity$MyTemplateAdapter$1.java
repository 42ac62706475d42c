/*
 * Delete-button listener bound to one row. It keeps the row's adapter, position and template, and
 * sends a delete request with that template's common-language id.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

import com.lanrolix.doctor.model.MessageTemplate;
import com.lanrolix.doctor.net.HttpRequest;

class MessageTemplateActivity$MyTemplateAdapter$1 implements View.OnClickListener {
    final MessageTemplateActivity.MyTemplateAdapter adapter;
    final int position;
    final MessageTemplate messageTemplate;

    MessageTemplateActivity$MyTemplateAdapter$1(MessageTemplateActivity.MyTemplateAdapter adapter, MessageTemplate messageTemplate, int i) {
        this.adapter = adapter;
        this.messageTemplate = messageTemplate;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The reply handler gets this listener, so it can remove the entry at position once the
        // server confirms.
        HttpRequest.getInstance(this.adapter.activity).deleteMessageTemplate(this.messageTemplate.getCommonLanguageId(), new MessageTemplateActivity$MyTemplateAdapter$1$1(this));
    }
}
