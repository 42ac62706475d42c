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
        for (int i = 0; i < activity.allContacts.size(); i++) {
            Contact c = activity.allContacts.get(i);
            // Nothing is cleared between clicks, so every click appends again. Choosing 0 and 2
            // and clicking twice adds " 0 2 0 2" to strPosition and each index twice to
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
