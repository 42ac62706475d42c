/*
 * Handles the server response to a comment sent through CommentSendListener. On success it shows a
 * toast and increments the activity's count. It then sets GlobleVariable.isKonwDetails, sets
 * position 0 and type 1 through CoupDetailActivity's static accessors, and reloads the comments
 * for wonderfulOpinionId with those two values.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class CommentReplyHandler extends CustomAsyncResponehandler {
    final CommentSendListener parent;

    CommentReplyHandler(CommentSendListener o)
    {
        this.parent = o;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            parent.activity.showToast("评论成功");
            parent.activity.count++;
            GlobleVariable.isKonwDetails = true;
            CoupDetailActivity.setPosition(parent.activity, 0);
            CoupDetailActivity.setType(parent.activity, 1);
            CoupDetailActivity.loadComments(parent.activity, CoupDetailActivity.getType(parent.activity),
                    CoupDetailActivity.getPosition(parent.activity), parent.activity.wonderfulOpinionId);
        } else if (baseModel != null) {
            parent.activity.showToast(baseModel.getMsg());
        }

    }

    public void onFailure(Throwable error, String content) {
        parent.activity.showToast("回复失败");
    }
}
