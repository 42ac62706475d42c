/*
 * Row listener that opens AddMessageTemplate on an existing template, whereas the top-level add
 * button passes null.
 */
package com.lanrolix.doctor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrolix.doctor.model.MessageTemplate;

class MessageTemplateActivity$MyTemplateAdapter$2 implements View.OnClickListener {
    final MessageTemplateActivity.MyTemplateAdapter adapter;
    final MessageTemplate messageTemplate;

    MessageTemplateActivity$MyTemplateAdapter$2(MessageTemplateActivity.MyTemplateAdapter adapter, MessageTemplate messageTemplate) {
        this.adapter = adapter;
        this.messageTemplate = messageTemplate;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(this.adapter.activity, AddMessageTemplate.class);
        Bundle bundle = new Bundle();
        // The template is passed as a Serializable under the key "data", the same key used when a
        // picked template is returned as the activity result.
        bundle.putSerializable("data", this.messageTemplate);
        it.putExtras(bundle);
        this.adapter.activity.startActivity(it);
    }
}
