package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.Contact;
import com.lanrolix.doctor.widget.TitleBar;

class ContactSelectListener implements TitleBar.OnRightClickLinstener {
    final ChosePatientsActivity activity;

    ContactSelectListener(ChosePatientsActivity activity)
    {
        this.activity = activity;
    }

    public void onclick() {
        /**添加选中的联系人位置到一个集合*/
        activity.chosedPositions.clear();
        activity.strPosition = "";
        for (int i = 0; i < activity.allContacts.size(); i++) {
            Contact c = activity.allContacts.get(i);
            // Both are cleared before the loop, so every click rebuilds them. Choosing 0 and 2
            // gives " 0 2" in strPosition and each index once in
            // chosedPositions.
            if (c.isChosed()) {
                activity.chosedPositions.add(i);
                activity.strPosition = activity.strPosition + " "
                        + i;
            }
        }
        activity.showToast("已选中：" + activity.strPosition);
    }
}
