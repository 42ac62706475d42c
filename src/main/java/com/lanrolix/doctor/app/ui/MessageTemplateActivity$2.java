/*
 * Title-bar right-button listener for MessageTemplateActivity that flips a value shared with the
 * row listeners between 1 and -1, swaps the right-hand label to match, then refreshes the list
 * adapter.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class MessageTemplateActivity$2 implements TitleBar.OnRightClickLinstener {
    final MessageTemplateActivity activity;

    MessageTemplateActivity$2(MessageTemplateActivity activity) {
        this.activity = activity;
    }

    // Toggles edit mode and the title bar's right text
    @Override
    public void onclick() {
        // Any value other than 1, including the starting one, switches to 1.
        if (MessageTemplateActivity._access$000(this.activity) == 1) {
            MessageTemplateActivity._access$002(this.activity, -1);
            MessageTemplateActivity._access$100(this.activity).setRightText("编辑");
        } else {
            MessageTemplateActivity._access$002(this.activity, 1);
            MessageTemplateActivity._access$100(this.activity).setRightText("完成");
        }
        // Rows are redrawn, and template clicks in MyTemplateAdapter read this same value.
        this.activity.adapter.notifyDataSetChanged();
    }
}
