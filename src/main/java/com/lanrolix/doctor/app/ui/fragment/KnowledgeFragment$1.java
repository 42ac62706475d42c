/*
 * Handles the server reply for one page of knowledge items. It parses the JSON result into
 * KonwLedge objects, replaces the list when page is 0 and appends otherwise, then refreshes the
 * adapter and stores the list size as the fragment's paging value. Load-more is turned off when
 * fewer than GlobleVariable.pageSize items arrive. The refresh and load-more indicators are ended
 * after every success and every failure.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.KonwLedge;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.StringUtils;

import java.util.List;

class KnowledgeFragment$1 extends CustomAsyncResponehandler {

    KnowledgeFragment$1(KnowledgeFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            String result = baseModel.getResult();
            if (!StringUtils.isEmpty(result)) {
                List lists = JsonUtil.convertJsonToList(result, KonwLedge.class);
                if (lists != null && lists.size() >= 0) {
                    // Page 0 is a fresh pull, since the handler's message 0 resets the offset to
                    // 0. The old items are dropped and load-more is re-enabled before the new
                    // batch is added.
                    if (page == 0) {
                        KnowledgeFragment.getKnowledgeList(fragment).clear();
                        KnowledgeFragment.getListView(fragment).startLoadMore();
                    }
                    KnowledgeFragment.getKnowledgeList(fragment).addAll(lists);
                    KnowledgeFragment.getAdapter(fragment).notifyDataSetChanged();
                    // The stored value is an item count, not a page index. For example, with a
                    // page size of 10, two full pages set it to 20, and the next load-more request
                    // passes 20 back as its page argument.
                    KnowledgeFragment.setCurrentPage(fragment, KnowledgeFragment.getKnowledgeList(fragment).size());
                    // A short batch means the server has no more rows, so load-more is turned off.
                    // For example, 7 items with a page size of 10 end paging.
                    if (lists.size() < GlobleVariable.pageSize) {
                        KnowledgeFragment.getListView(fragment).stopLoadMore();
                    } else {
                        KnowledgeFragment.getListView(fragment).setLoadMoreSuccess();
                    }
                } else {
                    KnowledgeFragment.getListView(fragment).stopLoadMore();
                }
            }
        }
        // Reached even on an error status or an empty result, so the refresh and load-more
        // indicators always end.
        KnowledgeFragment.getListView(fragment).setRefreshSuccess("刷新完成");
        KnowledgeFragment.getListView(fragment).setLoadMoreSuccess();
    }

    public void onFailure(Throwable error, String content) {
        // A network failure ends the indicators the same way and leaves the current list as it
        // was.
        KnowledgeFragment.getListView(fragment).setRefreshSuccess("刷新完成");
        KnowledgeFragment.getListView(fragment).setLoadMoreSuccess();
    }

    final KnowledgeFragment fragment;
    final int page;
}
