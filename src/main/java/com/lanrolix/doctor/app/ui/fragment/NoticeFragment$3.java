/*
 * Handles the reply to saving a doctor's notice. On a success status it shows the server message,
 * writes the submitted text and the current time into the doctor info, saves that info through the
 * fragment, and refreshes the screen. A false status or a network failure only shows a fixed
 * "operation failed" message.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class NoticeFragment$3 extends CustomAsyncResponehandler {
    final NoticeFragment fragment;
    final String content;

    NoticeFragment$3(NoticeFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel.isStatus()) {
            NoticeFragment.showMessage(fragment, baseModel.getMsg());
            DoctorLoginModel doctorInfo = fragment.getDoctorInfo();
            doctorInfo.setNotice(content);
            // The notice time is the local clock at the moment the reply arrives, not a time sent
            // by the server.
            doctorInfo.setNoticeTime(System.currentTimeMillis());
            fragment.updataDocInfo(doctorInfo);
            NoticeFragment.updateUI(fragment, doctorInfo);
        } else {
            NoticeFragment.showMessage(fragment, "操作失败");
        }
    }

    /**
     * The content parameter here is the failure text and hides the field of the same name. It is
     * not shown to the user.
     */
    public void onFailure(Throwable error, String content) {
        NoticeFragment.showMessage(fragment, "操作失败");
    }
}
