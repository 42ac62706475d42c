/*
 * Row click listener that hands one template back to whoever started MessageTemplateActivity, in a
 * result intent under the key "data".
 */
package com.lanrolix.doctor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrolix.doctor.model.MessageTemplate;

class MessageTemplateActivity$MyTemplateAdapter$3 implements View.OnClickListener {
    final MessageTemplateActivity.MyTemplateAdapter adapter;
    final MessageTemplate messageTemplate;

    MessageTemplateActivity$MyTemplateAdapter$3(MessageTemplateActivity.MyTemplateAdapter adapter, MessageTemplate messageTemplate) {
        this.adapter = adapter;
        this.messageTemplate = messageTemplate;
    }

    // Returns the picked template to the caller unless in edit mode
    @Override
    public void onClick(View v) {
        // When the shared mode value is 1, the click does nothing; any other value returns the
        // template.
        if (MessageTemplateActivity._access$000(this.adapter.activity) != 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", this.messageTemplate);
            intent.putExtras(bundle);
            // -1 is Activity.RESULT_OK, and finish() then closes the screen so the caller receives
            // this intent.
            this.adapter.activity.setResult(-1, intent);
            this.adapter.activity.finish();
        }
    }
}
