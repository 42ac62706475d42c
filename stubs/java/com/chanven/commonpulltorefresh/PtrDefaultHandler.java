// Stand-in for the CommonPullToRefresh library (com.chanven.commonpulltorefresh), which is not
// served: only the members this app uses.
package com.chanven.commonpulltorefresh;

/**
 * 刷新回调：下拉松手或 autoRefresh 时调用 onRefreshBegin，结束后调用方调用 refreshComplete。
 */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
