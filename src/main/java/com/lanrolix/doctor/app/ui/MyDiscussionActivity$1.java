/*
 * Paged-load handler for MyDiscussionActivity. Each successful reply is parsed into Discussion
 * items, which are appended to the activity's list before the adapter is refreshed. It then stores
 * the new list size through _access$202 and tells the list, via _access$300, whether another page
 * may follow.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Discussion;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class MyDiscussionActivity$1 extends CustomAsyncResponehandler {
    final MyDiscussionActivity activity;

    MyDiscussionActivity$1(MyDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        // Null or failed replies are dropped without a message.
        if (baseModel != null && baseModel.isStatus()) {
            List<Discussion> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Discussion.class);
            // A null parse result ends loading without touching the list.
            if (lists == null || lists.size() < 0) {
                MyDiscussionActivity._access$300(this.activity).stopLoadMore();
                return;
            }
            MyDiscussionActivity._access$000(this.activity).addAll(lists);
            MyDiscussionActivity._access$100(this.activity).notifyDataSetChanged();
            // The stored value is the running total; with ten items shown and ten more arriving,
            // it becomes 20.
            MyDiscussionActivity._access$202(this.activity, MyDiscussionActivity._access$000(this.activity).size());
            // A page shorter than GlobleVariable.pageSize counts as the last one and stops
            // load-more. A full page keeps it enabled.
            if (lists.size() < GlobleVariable.pageSize) {
                MyDiscussionActivity._access$300(this.activity).stopLoadMore();
            } else {
                MyDiscussionActivity._access$300(this.activity).setLoadMoreSuccess();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failure calls setLoadMoreSuccess rather than stopLoadMore, and shows no message.
        MyDiscussionActivity._access$300(this.activity).setLoadMoreSuccess();
    }
}
