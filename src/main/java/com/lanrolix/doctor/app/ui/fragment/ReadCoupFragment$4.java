/*
 * Handles the response for one request of coupons. On success it parses the result's "list" array.
 * When the page value it was built with is 0 it replaces the fragment's list, and otherwise it
 * appends to it. It then redraws the adapter and sets the fragment's offset to the new list size,
 * which the next load reads. Both success and failure end the list view's refresh and load-more
 * indicators.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.Coup;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReadCoupFragment$4 extends CustomAsyncResponehandler {
  final ReadCoupFragment fragment;

  /**
   * A value of 0 marks a load from the start, so the old items are cleared before the new ones are
   * added.
   */
  final int page;

  ReadCoupFragment$4(ReadCoupFragment fragment, final int page) {
    this.fragment = fragment;
    this.page = page;
  }

  @Override
  public void onSuccess(ResponeModel baseModel) {
    if (baseModel != null && baseModel.isStatus()) {
      List<Coup> lists = null;
      try {
        // A JSONException leaves lists null, which takes the stop-load-more branch below.
        lists = JsonUtil.convertJsonToList(new JSONObject(baseModel.getResult()).get("list").toString(), Coup.class);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Only a null list, such as after a parse failure, takes this branch. An empty list goes to
      // the else branch and adds nothing.
      if (lists == null || lists.size() < 0) {
        fragment.getZrcListView().stopLoadMore();
      } else {
        if (page == 0) {
          // 清除之前的数据
          fragment.getCoupList().clear();
          fragment.getZrcListView().startLoadMore();
        }
        fragment.getCoupList().addAll(lists);
        // 通知adapter更新列表
        fragment.getCoupAdapter().notifyDataSetChanged();
        // The offset becomes the count of items held. For example, 20 items and then 20 more give
        // an offset of 40 for the next request.
        fragment.setOffset(fragment.getCoupList().size());
        // 如果本次数据不满一页即为加载完毕,没有更多页了
        if (lists.size() < GlobleVariable.pageSize) {
          // A short page, such as 7 items when pageSize is larger, means there are no further
          // pages.
          fragment.getZrcListView().stopLoadMore();
        } else {
          fragment.getZrcListView().setLoadMoreSuccess();
        }
      }
    }
    // Runs for every success callback, including a null model or a false status, so the refresh
    // indicator is cleared each time.
    fragment.getZrcListView().setRefreshSuccess("刷新完成");
    fragment.getZrcListView().setLoadMoreSuccess();
  }

  @Override
  public void onFailure(Throwable error, String content) {
    fragment.getZrcListView().setRefreshSuccess("刷新失败");
    fragment.getZrcListView().setLoadMoreSuccess();
  }
}
