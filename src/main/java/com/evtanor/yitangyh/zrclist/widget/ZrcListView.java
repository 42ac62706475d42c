/*
 * A ListView that adds pull-to-refresh at the top and load-more at the bottom, and paints both
 * areas itself rather than adding header or footer rows. dispatchTouchEvent watches each gesture.
 * Once the list is at the top and a downward drag passes the touch slop, the list's own gesture is
 * cancelled and further movement becomes mPullOffset, which moves the Headable through its pull,
 * release and loading states. dispatchDraw shifts the children down by that offset and paints the
 * header in the gap it leaves. The footer sits in extra bottom padding below the last item. An
 * internal scroll listener fires load-more once, plays item animations and forwards every callback
 * to the outside listener.
 */
package com.evtanor.yitangyh.zrclist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanor.yitangyh.zrclist.util.APIUtil;

/**
 * 下拉刷新 / 上拉加载更多的列表。
 * <p>
 * 下拉：在列表顶部往下拉，拉过下拉头高度后松手即进入刷新状态并回调 OnRefreshStartListener，
 * 调用方结束后调用 setRefreshSuccess / setRefreshFail，结果显示片刻后收起下拉头。没有设置 Headable 时不能下拉。
 * <p>
 * 加载更多：startLoadMore 后显示底部，滚动到最后一项时回调一次 OnLoadMoreStartListener，
 * 直到 setLoadMoreSuccess（可再次加载）或 stopLoadMore（隐藏底部，不再加载，直到再次 startLoadMore）。
 * <p>
 * 下拉头和底部都不是列表的行（不占 position）：下拉头画在顶部、内容随之下移；
 * 底部占用列表的底边距，画在最后一项下面。列表项点击通过 {@link OnItemClickListener} 回调，
 * position 即 adapter 中的位置。
 */
public class ZrcListView extends ListView {

    /**
     * 刷新 / 加载更多开始的回调
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * 列表项点击，position 为在 adapter 中的位置
     */
    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    /** 刷新结果显示多久后收起下拉头（毫秒） */
    private static final long RESULT_SHOW_TIME = 800;
    /** 下拉距离与手指移动距离之比 */
    private static final float PULL_RATIO = 0.5f;
    /** 最多可拉到下拉头高度的几倍 */
    private static final int MAX_PULL_TIMES = 3;

    /**
     * Null turns pulling off entirely. Its state gates canPull (REST only), the load-more trigger
     * (not while LOADING) and showRefreshResult (LOADING only).
     */
    private Headable mHeadable;
    /**
     * Its height is added to the bottom padding only while load-more is on, and it is drawn only
     * when the last adapter item is visible.
     */
    private Footable mFootable;
    private OnStartListener mOnRefreshStartListener;
    private OnStartListener mOnLoadMoreStartListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stored by the overridden setOnScrollListener and called from mInnerScrollListener after the
     * internal handling.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * A downward drag must pass this many pixels before a pull starts, so taps and small jitters
     * still reach the list.
     */
    private int mTouchSlop;
    /** 布局里设置的底边距，开启加载更多时再加上底部的高度 */
    private int mBasePaddingBottom;

    /** 下拉头当前露出的高度 */
    private float mPullOffset;
    /**
     * Set from the move that starts a pull until up or cancel. While it is set, every event is
     * consumed here and never reaches the list.
     */
    private boolean isPulling;
    /**
     * Used only for the slop test, so the pull threshold is measured from the press point.
     */
    private float mDownY;
    /**
     * Y of the previous move while pulling. Each move adds only the difference, and it is reset at
     * pull start so the slop distance itself is not added to the offset.
     */
    private float mLastY;

    /** 是否开启了加载更多 */
    private boolean isLoadMoreOn;
    /** 是否正在加载更多（已回调，尚未结束） */
    private boolean isLoadingMore;

    /**
     * Animation resource id. The value 0 means none, and animateItem then returns early.
     */
    private int mItemAnimForTopIn;
    private int mItemAnimForBottomIn;
    /**
     * Item animations run only while this is not idle, so a data change or layout pass while idle
     * does not animate rows.
     */
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * -1 until the first onScroll, which only records positions because there is no earlier window
     * to compare with.
     */
    private int mLastFirstVisible = -1;
    private int mLastLastVisible = -1;

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The bottom padding is read once here and becomes the base that updateFooterSpace adds the
     * footer height to.
     */
    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBasePaddingBottom = getPaddingBottom();
        // 列表项可以滚进底边距里，滚到底时底边距留给加载更多的底部
        setClipToPadding(false);
        // Goes to super because the overridden setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(mInnerScrollListener);
        // Item clicks are passed on to the ZrcListView-typed listener with the same position and
        // id. A click with no listener set does nothing.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ZrcListView.this, view, position, id);
                }
            }
        });
    }

    /**
     * 设置下拉头，不设置则不能下拉刷新
     */
    public void setHeadable(Headable headable) {
        // The headable must not be null, because the next line calls it. Setting one resets it to
        // rest and hides any exposed header.
        mHeadable = headable;
        mHeadable.stateChange(Headable.STATE_REST, null);
        setPullOffset(0);
    }

    /**
     * 设置加载更多的底部样式
     */
    public void setFootable(Footable footable) {
        mFootable = footable;
        // Recomputes the padding, so a footer set after startLoadMore gets its room at once.
        updateFooterSpace();
    }

    /**
     * 列表往上滚动时，顶部新出现的项的进入动画
     */
    public void setItemAnimForTopIn(int anim) {
        mItemAnimForTopIn = anim;
    }

    /**
     * 列表往下滚动时，底部新出现的项的进入动画
     */
    public void setItemAnimForBottomIn(int anim) {
        mItemAnimForBottomIn = anim;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        mOnRefreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        mOnLoadMoreStartListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 内部要监听滚动，外部的监听在内部监听里转发
        mOnScrollListener = l;
    }

    /**
     * 刷新成功，下拉头显示默认结果
     */
    public void setRefreshSuccess() {
        setRefreshSuccess(null);
    }

    /**
     * 刷新成功，下拉头显示 msg 片刻后收起；不在刷新中时不做任何事
     */
    public void setRefreshSuccess(String msg) {
        showRefreshResult(Headable.STATE_SUCCESS, msg);
    }

    /**
     * 刷新失败，下拉头显示默认结果片刻后收起；不在刷新中时不做任何事
     */
    public void setRefreshFail() {
        showRefreshResult(Headable.STATE_FAIL, null);
    }

    /**
     * 开启加载更多，显示底部
     */
    public void startLoadMore() {
        isLoadMoreOn = true;
        // Enlarges the bottom padding by the footer height so the footer has space under the last
        // item.
        updateFooterSpace();
    }

    /**
     * 本次加载更多结束，滚到底部时可再次加载
     */
    public void setLoadMoreSuccess() {
        // Clears only the in-progress flag. The next onScroll that finds the last item visible
        // fires the load-more listener again.
        isLoadingMore = false;
    }

    /**
     * 关闭加载更多并隐藏底部，直到再次 startLoadMore
     */
    public void stopLoadMore() {
        isLoadMoreOn = false;
        isLoadingMore = false;
        // Shrinks the padding back to the base value, and the footer stops being drawn.
        updateFooterSpace();
    }

    private void showRefreshResult(int state, String msg) {
        // A result that arrives while the header is not loading, for example after a collapse or
        // as a second call, is ignored.
        if (mHeadable == null || mHeadable.getState() != Headable.STATE_LOADING) {
            return;
        }
        mHeadable.stateChange(state, msg);
        // The header content changed while the offset did not, so setPullOffset will not trigger a
        // redraw and it is requested here.
        invalidate();
        // Keeps at most one collapse queued before posting a new one after RESULT_SHOW_TIME.
        removeCallbacks(mHideHeader);
        postDelayed(mHideHeader, RESULT_SHOW_TIME);
    }

    /**
     * 收起下拉头
     */
    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            // Going back to REST also makes canPull true again, so a new pull is possible once the
            // header is hidden.
            if (mHeadable != null) {
                mHeadable.stateChange(Headable.STATE_REST, null);
            }
            setPullOffset(0);
        }
    };

    /**
     * 开启加载更多且有底部样式时，底边距加上底部的高度
     */
    private void updateFooterSpace() {
        // Example: a layout bottom padding of 10 and a footer height of 60 give 70 while load-more
        // is on, and 10 when it is off or no footer is set.
        int footerHeight = isLoadMoreOn && mFootable != null ? mFootable.getHeight() : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mBasePaddingBottom + footerHeight);
    }

    /**
     * 列表是否已在最顶部
     */
    private boolean isAtTop() {
        // Only position 0 can be the top. Its view must not sit above the top padding. An empty
        // list with no children counts as at the top.
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    private boolean canPull() {
        return mHeadable != null && isEnabled() && mHeadable.getState() == Headable.STATE_REST && isAtTop();
    }

    private void setPullOffset(float offset) {
        // Clamped to between 0 and three header heights. With a 100 px header the offset stays in
        // 0..300. Without a headable only the lower bound applies.
        mPullOffset = Math.max(0, offset);
        if (mHeadable != null) {
            mPullOffset = Math.min(mPullOffset, mHeadable.getHeight() * MAX_PULL_TIMES);
        }
        // dispatchDraw and the touch shift both read the offset, so every change needs a redraw.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unpulled and measures from its own press point.
                mDownY = ev.getY();
                mLastY = mDownY;
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // Only a downward drag counts. Example: slop 8, press at y=100, move to y=110
                // gives 10 > 8, so a pull starts if canPull holds. An upward drag never starts
                // one.
                if (!isPulling && y - mDownY > mTouchSlop && canPull()) {
                    // 开始下拉：列表本身取消这次触摸（不再算点击或滚动）
                    isPulling = true;
                    mLastY = y;
                    // The list gets a cancelled copy so it drops its pressed row and any scroll.
                    // The original event is left untouched, and the copy is recycled because
                    // obtain took it from the pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isPulling) {
                    // Finger travel is halved. A 40 px move adds 20 px, and moving back up lowers
                    // the offset down to 0.
                    setPullOffset(mPullOffset + (y - mLastY) * PULL_RATIO);
                    mLastY = y;
                    // Reaching the header height switches to RELEASE. With a 100 px header, offset
                    // 99 stays PULL and offset 100 becomes RELEASE. stateChange runs only on
                    // transitions.
                    int state = mPullOffset >= mHeadable.getHeight() ? Headable.STATE_RELEASE
                            : Headable.STATE_PULL;
                    if (mHeadable.getState() != state) {
                        mHeadable.stateChange(state, null);
                    }
                    // Consumed, so the list neither scrolls nor sees the move.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a pull the same way as lifting the finger, so a gesture taken away
                // by a parent can still start a refresh.
                if (isPulling) {
                    isPulling = false;
                    onPullRelease();
                    return true;
                }
                break;
            default:
                // Other actions, such as extra pointers, are swallowed while pulling.
                if (isPulling) {
                    return true;
                }
                break;
        }
        // 下拉头露出时内容画在下移 mPullOffset 的位置，触摸坐标随之换算
        int offset = (int) mPullOffset;
        if (offset == 0) {
            return super.dispatchTouchEvent(ev);
        }
        ev.offsetLocation(0, -offset);
        boolean handled = super.dispatchTouchEvent(ev);
        ev.offsetLocation(0, offset);
        return handled;
    }

    /**
     * 松手：拉够了且有刷新监听则开始刷新，否则收起
     */
    private void onPullRelease() {
        // A full pull with no refresh listener still collapses. Entering LOADING holds the header
        // open at exactly one header height.
        if (mHeadable.getState() == Headable.STATE_RELEASE && mOnRefreshStartListener != null) {
            mHeadable.stateChange(Headable.STATE_LOADING, null);
            setPullOffset(mHeadable.getHeight());
            // Called after the state is LOADING, so a listener that calls setRefreshSuccess or
            // setRefreshFail synchronously still has its result shown.
            mOnRefreshStartListener.onStart();
        } else {
            mHeadable.stateChange(Headable.STATE_REST, null);
            setPullOffset(0);
        }
    }

    private final OnScrollListener mInnerScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first visible 5 with 4 visible gives last visible 8.
            int lastVisible = firstVisibleItem + visibleItemCount - 1;
            if (mScrollState != SCROLL_STATE_IDLE && mLastFirstVisible >= 0) {
                // A smaller first position means the list moved toward the start, so the row at
                // child index 0 is new.
                if (firstVisibleItem < mLastFirstVisible) {
                    animateItem(0, firstVisibleItem, mItemAnimForTopIn);
                }
                // A larger last position means new rows at the end, so the last child gets the
                // bottom animation.
                if (lastVisible > mLastLastVisible) {
                    animateItem(visibleItemCount - 1, lastVisible, mItemAnimForBottomIn);
                }
            }
            mLastFirstVisible = firstVisibleItem;
            mLastLastVisible = lastVisible;

            // 最后一项已露出：开启了加载更多且不在加载中、不在刷新中时回调一次
            if (isLoadMoreOn && !isLoadingMore && mOnLoadMoreStartListener != null && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount
                    && (mHeadable == null || mHeadable.getState() != Headable.STATE_LOADING)) {
                // The flag is set before the call, so further scroll callbacks cannot fire again
                // until setLoadMoreSuccess or stopLoadMore clears it.
                isLoadingMore = true;
                mOnLoadMoreStartListener.onStart();
            }
            // The outside listener runs after the internal checks, with the same arguments.
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    /**
     * 给新出现的列表项播放进入动画
     */
    private void animateItem(int childIndex, int position, int anim) {
        if (anim == 0) {
            return;
        }
        View child = getChildAt(childIndex);
        if (child != null) {
            child.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued collapse so it does not run on a detached view.
        removeCallbacks(mHideHeader);
        super.onDetachedFromWindow();
    }

    /**
     * 请求下一帧重绘（转圈动画）
     */
    private static void invalidateNextFrame(View v) {
        // When APIUtil.isSupport(16) holds, the redraw is timed to the next animation frame.
        // Otherwise a redraw is requested after a 16 ms delay.
        if (APIUtil.isSupport(16)) {
            v.postInvalidateOnAnimation();
        } else {
            v.postInvalidateDelayed(16);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children and footer are drawn inside the translation, so the footer moves with the
        // content. The header is drawn after restore in unshifted coordinates, inside the band
        // from 0 to offset.
        int offset = (int) mPullOffset;
        if (offset > 0) {
            canvas.save();
            canvas.translate(0, offset);
        }
        super.dispatchDraw(canvas);
        drawFooter(canvas);
        if (offset > 0) {
            canvas.restore();
            drawHeader(canvas, offset);
        }
    }

    /**
     * 在顶部露出的 offset 高度里画下拉头
     */
    private void drawHeader(Canvas canvas, int offset) {
        if (mHeadable == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), offset);
        // A true return from the headable asks for another frame, so its animation keeps running
        // for as long as it returns true.
        if (mHeadable.draw(canvas, 0, 0, offset, mHeadable.getHeight())) {
            invalidateNextFrame(this);
        }
        canvas.restore();
    }

    /**
     * 开启加载更多且最后一项已露出时，在它下面画底部
     */
    private void drawFooter(Canvas canvas) {
        int count = getChildCount();
        // The footer is drawn only when load-more is on, a footer is set, there are children and
        // the adapter's last item is visible.
        if (!isLoadMoreOn || mFootable == null || count == 0 || getLastVisiblePosition() != getCount() - 1) {
            return;
        }
        // The footer starts at the last child's bottom and is clipped to its own height. Because
        // clipToPadding is false, it shows inside the enlarged bottom padding.
        int top = getChildAt(count - 1).getBottom();
        int footerHeight = mFootable.getHeight();
        canvas.save();
        canvas.clipRect(0, top, getWidth(), top + footerHeight);
        if (mFootable.draw(canvas, 0, top, 0, footerHeight)) {
            invalidateNextFrame(this);
        }
        canvas.restore();
    }
}
