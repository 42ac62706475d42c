/*
 * Handles the response of a load-more request for knowledge items. A successful, non-empty result
 * is parsed as a JSON array of LearnKnowledge. The items are appended to the fragment's list,
 * which is never cleared here. The adapter is redrawn, and the fragment's offset is set to the new
 * list size for the next request.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.LearnKnowledge;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.StringUtils;

import java.util.List;

class ReadKonwFragment$1 extends CustomAsyncResponehandler {
  final ReadKonwFragment fragment;

  ReadKonwFragment$1(ReadKonwFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResponeModel baseModel) {
    if (baseModel != null && baseModel.isStatus()) {
      String json = baseModel.getResult();
      // An empty result adds nothing; this load-more is ended below.
      if (!StringUtils.isEmpty(json)) {
        List<LearnKnowledge> list = JsonUtil.convertJsonToList(json, LearnKnowledge.class);
        // Only a null parse result gets here. It stops load-more and returns early, so the final
        // setLoadMoreSuccess below is skipped.
        if (list == null || list.size() < 0) {
          fragment.getZrcListView().stopLoadMore();
          return;
        }
        // 刷新列表成功
        fragment.getKnowList().addAll(list);
        // 通知adapter更新列表
        fragment.getKnowAdapter().notifyDataSetChanged();
        // For example, holding 10 items and receiving 10 more moves the offset to 20.
        fragment.setOffset(fragment.getKnowList().size());
        // 如果本次数据不满一页即为加载完毕,没有更多页了
        if (list.size() < GlobleVariable.pageSize) {
          // Fewer items than pageSize means the last page has been reached.
          fragment.getZrcListView().stopLoadMore();
        } else {
          fragment.getZrcListView().setLoadMoreSuccess();
        }
      }
    }
    // Runs on every path except the early return, including after stopLoadMore, a false status or
    // an empty result.
    fragment.getZrcListView().setLoadMoreSuccess();
  }

  /**
   * A failure leaves the list unchanged and ends this load-more, so the next one can start.
   */
  @Override
  public void onFailure(Throwable error, String content) {
    fragment.getZrcListView().setLoadMoreSuccess();
  }

}
