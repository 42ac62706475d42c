/*
 * Response handler for the UpdateDoctorGroup call made with no group id from the activity's name
 * popup. On success it shows a toast, sets the shared flag GlobleVariable.isNeedRefreshGroup and
 * calls _access$600. On failure it shows a toast and finishes the activity.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class ManagerGroups01Activity$3$1$1 extends CustomAsyncResponehandler {
    final ManagerGroups01Activity$3$1 this$2;

    ManagerGroups01Activity$3$1$1(final ManagerGroups01Activity$3$1 outer) {
        super();
        this$2 = outer;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        this$2.this$1.this$0.showToast("\u5904\u7406\u6210\u529f");
        GlobleVariable.isNeedRefreshGroup = true;
        ManagerGroups01Activity._access$600(this$2.this$1.this$0);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this$2.this$1.this$0.showToast("\u5904\u7406\u5931\u8d25");
        this$2.this$1.this$0.finish();
    }
}
