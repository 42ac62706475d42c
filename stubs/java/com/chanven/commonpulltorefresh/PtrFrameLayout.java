// Stand-in for the CommonPullToRefresh library (com.chanven.commonpulltorefresh), which is not
// served: only the members this app uses. A FrameLayout around one content view (a ListView):
// pulling down while the content is at its top, or autoRefresh, starts a refresh through the
// PtrDefaultHandler; with load-more enabled, scrolling the list to its last item calls the
// OnLoadMoreListener once until loadMoreComplete. No animation.
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    /** 下拉头状态：静止、下拉中（未到松手刷新的距离）、可松手刷新、刷新中 */
    protected static final int STATE_REST = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE = 2;
    protected static final int STATE_REFRESHING = 3;

    private View mContent;
    private View mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private PtrDefaultHandler mPtrHandler;

    private int mState = STATE_REST;
    private float mOffset;
    private boolean isPulling;
    private float mDownY;
    private float mLastY;

    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean isLoadingMore;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mLoadMoreEnable && mHasMore && !isLoadingMore && mState != STATE_REFRESHING
                            && mOnLoadMoreListener != null && totalItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        isLoadingMore = true;
                        mOnLoadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    /**
     * 子类提供的下拉头，放在内容上方，随下拉距离移出
     */
    protected void setHeaderView(View header) {
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        setOffset(mOffset);
    }

    /**
     * 下拉头状态变化，子类更新显示
     */
    protected void onStateChanged(int state) {
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * 直接进入刷新状态并回调 onRefreshBegin（atOnce 在这里没有区别：本实现不做动画）
     */
    public void autoRefresh(boolean atOnce) {
        if (mState != STATE_REFRESHING) {
            startRefresh();
        }
    }

    /**
     * 刷新结束，收起下拉头
     */
    public void refreshComplete() {
        setState(STATE_REST);
        // Here the header and content jump back to offset 0 at once, where the library scrolls
        // them back with an animation.
        setOffset(0);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 本次加载更多结束；hasMore 为 false 时不再加载
     */
    public void loadMoreComplete(boolean hasMore) {
        isLoadingMore = false;
        mHasMore = hasMore;
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        setOffset(mHeaderHeight);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            onStateChanged(state);
        }
    }

    private void setOffset(float offset) {
        mOffset = Math.max(0, Math.min(offset, mHeaderHeight * 3));
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(mOffset - mHeaderHeight);
        }
    }

    private boolean canPull() {
        return isEnabled() && mPtrHandler != null && mState == STATE_REST && mContent != null
                && !mContent.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                    isPulling = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                isPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isPulling && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    isPulling = true;
                    mLastY = ev.getY();
                }
                if (isPulling) {
                    // Here the finger's movement is always halved, where the library applies a
                    // resistance that can be configured.
                    setOffset(mOffset + (ev.getY() - mLastY) / 2);
                    mLastY = ev.getY();
                    setState(mOffset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    if (mState == STATE_RELEASE) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
