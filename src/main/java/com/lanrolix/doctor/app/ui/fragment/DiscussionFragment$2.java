/*
 * Response handler for one page of discussions. The captured index decides whether the list is
 * replaced or appended to. After an update, the list size is stored through _access$202 and
 * load-more is ended or re-armed by page size. The refresh indicator is reset on every response.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Discussion;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class DiscussionFragment$2 extends CustomAsyncResponehandler {
    final DiscussionFragment fragment;
    /**
     * Index 0 means the first page: the list is cleared before adding.
     */
    final int index;

    DiscussionFragment$2(DiscussionFragment discussionFragment, int i) {
        this.fragment = discussionFragment;
        this.index = i;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            String jsonStr = baseModel.getResult();
            List<Discussion> lists = JsonUtil.convertJsonToList(jsonStr, Discussion.class);
            if (lists == null || lists.size() < 0) {
                DiscussionFragment._access$300(fragment).stopLoadMore();
            } else {
                // For example, with 20 items shown and index 0, a 10-row response leaves 10 items.
                // With any other index the same response would give 30.
                if (index == 0) {
                    DiscussionFragment._access$000(fragment).clear();
                }
                DiscussionFragment._access$000(fragment).addAll(lists);
                DiscussionFragment._access$100(fragment).notifyDataSetChanged();
                DiscussionFragment._access$202(fragment, DiscussionFragment._access$000(fragment).size());
                // A short page ends paging. With pageSize 10, a 4-row page stops load-more.
                if (lists.size() < GlobleVariable.pageSize) {
                    DiscussionFragment._access$300(fragment).stopLoadMore();
                } else {
                    DiscussionFragment._access$300(fragment).setLoadMoreSuccess();
                }
            }
        }
        // Runs even when the model is null or its status is false, so the refresh indicator never
        // stays spinning.
        DiscussionFragment._access$300(fragment).setRefreshSuccess("刷新完成");
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Load-more is re-armed rather than stopped, so the user can retry after a failure.
        DiscussionFragment._access$300(fragment).setLoadMoreSuccess();
        DiscussionFragment._access$300(fragment).setRefreshSuccess("刷新失败");
    }
}
