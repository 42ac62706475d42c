/*
 * Handles the server's reply to removing a friend on the friends-detail screen: on a true status
 * it deletes the EaseMob contact by user name and sends message 1 to the activity's handler,
 * otherwise it shows a failure toast.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lanrolix.doctor.model.Doctor;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

/**
 * 删除好友的 类
 */
class DeleteFriendResponseHandler extends CustomAsyncResponehandler {
    DoctorFirendsDetailActivity activity;

    Doctor                      tobeDeleteUser;

    DeleteFriendResponseHandler(DoctorFirendsDetailActivity activity, Doctor tobeDeleteUser){
        this.activity=activity;
        this.tobeDeleteUser=tobeDeleteUser;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        // A null reply is treated the same as a false status.
        if (baseModel != null && baseModel.isStatus()) {

            try {
                EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUserName());
                activity.handler.sendEmptyMessage(1);

            } catch (EaseMobException e) {
                // If the contact delete throws, it is logged and the screen still switches to the
                // unbound state, as the server has unbound.
                e.printStackTrace();
                activity.handler.sendEmptyMessage(1);
            }
        } else {
            activity.showToast("操作失败");
        }
    }

    /**
     * Network failures are ignored, so no toast or handler message follows.
     */
    @Override
    public void onFailure(Throwable error, String content) {
    }
}
