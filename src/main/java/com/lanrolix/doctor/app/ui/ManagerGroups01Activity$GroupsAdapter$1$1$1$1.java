/*
 * Response handler for the UpdateDoctorGroup call made from a group row's edit popup. Success
 * shows a toast, sets GlobleVariable.isNeedRefreshGroup and calls _access$600 on the activity.
 * Failure shows a toast and finishes the activity, so the user leaves this screen.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class ManagerGroups01Activity$GroupsAdapter$1$1$1$1 extends CustomAsyncResponehandler {
    final ManagerGroups01Activity$GroupsAdapter$1$1$1 this$4;

    ManagerGroups01Activity$GroupsAdapter$1$1$1$1(final ManagerGroups01Activity$GroupsAdapter$1$1$1 outer) {
        super();
        this$4 = outer;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        this$4.this$3.this$2.this$1.this$0.showToast("\u5904\u7406\u6210\u529f");
        GlobleVariable.isNeedRefreshGroup = true;
        ManagerGroups01Activity._access$600(this$4.this$3.this$2.this$1.this$0);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this$4.this$3.this$2.this$1.this$0.showToast("\u5904\u7406\u5931\u8d25");
        this$4.this$3.this$2.this$1.this$0.finish();
    }
}
