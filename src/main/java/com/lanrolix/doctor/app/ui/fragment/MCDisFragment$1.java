/*
 * Handles a page of discussion results. The JSON is parsed into Discussion objects and appended to
 * the fragment's list, the adapter is refreshed, and the running item count is stored for the next
 * request. The list is never cleared here, so each successful batch is added to what is already
 * there.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Discussion;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class MCDisFragment$1 extends CustomAsyncResponehandler {

    MCDisFragment$1(MCDisFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(ResponeModel baseModel) {
        // A null reply or a false status leaves both the list and the load-more state untouched.
        if (baseModel == null || !baseModel.isStatus()) {
            return;
        }
        String jsonStr = baseModel.getResult();
        List<Discussion> lists = JsonUtil.convertJsonToList(jsonStr, Discussion.class);
        if (lists != null && lists.size() >= 0) {
            MCDisFragment.getDiscussions(fragment).addAll(lists);
            MCDisFragment.getAdapter(fragment).notifyDataSetChanged();
            MCDisFragment.setCurrentCount(fragment, MCDisFragment.getDiscussions(fragment).size());
            // Fewer items than GlobleVariable.pageSize marks the last page and disables load-more.
            // A full page keeps load-more available.
            if (lists.size() < GlobleVariable.pageSize) {
                MCDisFragment.getListView(fragment).stopLoadMore();
            } else {
                MCDisFragment.getListView(fragment).setLoadMoreSuccess();
            }
        } else {
            MCDisFragment.getListView(fragment).stopLoadMore();
        }
    }

    /**
     * Failures are ignored, so the list view's load-more indicator is not reset in this path.
     */
    public void onFailure(Throwable error, String content) {
    }

    final MCDisFragment fragment;
}
