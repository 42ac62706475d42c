/*
 * Click listener that opens AddMessageTemplate through the activity's jump2Activity, passing null
 * rather than an existing template.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class MessageTemplateActivity$1 implements View.OnClickListener {
    final MessageTemplateActivity activity;

    MessageTemplateActivity$1(MessageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.jump2Activity(null, AddMessageTemplate.class);
    }
}
