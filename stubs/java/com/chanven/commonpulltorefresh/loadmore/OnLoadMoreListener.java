// Stand-in for the CommonPullToRefresh library (com.chanven.commonpulltorefresh), which is not
// served: only the members this app uses.
package com.chanven.commonpulltorefresh.loadmore;

/**
 * 加载更多回调：内容列表滚到最后一项时调用。
 */
public interface OnLoadMoreListener {
    void loadMore();
}
