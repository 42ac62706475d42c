/*
 * Handles the reply to the delete request sent from ManagerGroups01Activity$GroupsAdapter$4$1$2,
 * with the same steps as the $2 delete path. A false status gives a toast and a closed popup. A
 * true status gives a toast, the refresh flag, removal by the captured index and an adapter
 * refresh. A request failure just closes the popup.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class ManagerGroups01Activity$GroupsAdapter$4$1$2$1 extends CustomAsyncResponehandler {
    final ManagerGroups01Activity$GroupsAdapter$4$1$2 this$4;

    ManagerGroups01Activity$GroupsAdapter$4$1$2$1(final ManagerGroups01Activity$GroupsAdapter$4$1$2 outer) {
        super();
        this$4 = outer;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (!baseModel.isStatus()) {
            this$4.this$3.this$2.this$1.this$0.showToast("\u5220\u9664\u5931\u8d25");
            this$4.val$pop.dismiss();
            return;
        }
        this$4.this$3.this$2.this$1.this$0.showToast("\u5220\u9664\u6210\u529f");
        GlobleVariable.isNeedRefreshGroup = true;
        // The index comes from the row's listener, so the list order must not change between the
        // click and the reply for the right group to be removed.
        ManagerGroups01Activity.GroupsAdapter._access$500(this$4.this$3.this$2.this$1).remove(this$4.this$3.this$2.val$position);
        ManagerGroups01Activity._access$100(this$4.this$3.this$2.this$1.this$0).notifyDataSetChanged();
        this$4.val$pop.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this$4.val$pop.dismiss();
    }
}
