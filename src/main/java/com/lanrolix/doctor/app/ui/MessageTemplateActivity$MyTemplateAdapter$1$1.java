/*
 * Handles the server reply to deleting one template, and reaches the activity through the delete
 * listener that created it. A successful status shows a toast, removes the entry at that
 * listener's captured position from the activity's list, and refreshes the adapter. A failed
 * status or a network failure only shows a toast.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class MessageTemplateActivity$MyTemplateAdapter$1$1 extends CustomAsyncResponehandler {
    final MessageTemplateActivity$MyTemplateAdapter$1 deleteListener;

    MessageTemplateActivity$MyTemplateAdapter$1$1(MessageTemplateActivity$MyTemplateAdapter$1 deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (!baseModel.isStatus()) {
            this.deleteListener.adapter.activity.showToast("删除失败");
            return;
        }
        this.deleteListener.adapter.activity.showToast("删除成功");
        MessageTemplateActivity._access$200(this.deleteListener.adapter.activity).remove(this.deleteListener.position);
        this.deleteListener.adapter.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.deleteListener.adapter.activity.showToast(content);
    }
}
