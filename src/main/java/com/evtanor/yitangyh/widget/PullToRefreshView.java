/*
 * A vertical LinearLayout that holds a header it builds itself, one inflated content view, and a
 * footer it appends after inflation, and drives both pulls by changing only the header's top
 * margin. At rest the margin is minus the header height, which hides the header; pulling down
 * raises the margin toward zero to show it, pulling up lowers it further so the whole stack rises
 * and the footer comes into view. onInterceptTouchEvent hands a drag to this view through
 * isRefreshViewScroll, which also records the direction in mPullState; onTouchEvent then moves the
 * margin and on release either starts a refresh and calls the listener or springs back. A started
 * refresh blocks new pulls in both directions until the caller invokes the matching complete
 * method.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载容器（竖直 LinearLayout），布局里只放一个内容子 View（ScrollView 或 AdapterView）。
 * 内容在顶部时下拉，松手后回调 OnHeaderRefreshListener；内容在底部时上拉，松手后回调 OnFooterRefreshListener。
 * 调用方结束后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshView extends LinearLayout {

    /** 下拉头 / 底部的状态 */
    private static final int IDLE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /** 当前拉动方向 */
    private static final int PULL_DOWN_STATE = 1;
    private static final int PULL_UP_STATE = 2;

    /** 头部位移与手指移动距离之比 */
    private static final float PULL_RATIO = 0.3f;

    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    /**
     * Pixel heights fixed at creation (60dp and 50dp); the rest margin and both release thresholds
     * are computed from them, not from measured sizes.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    /** 内容：ScrollView 或 AdapterView */
    private View mContentView;

    private int mHeaderState = IDLE;
    private int mFooterState = IDLE;
    /**
     * 0 while the current gesture has no direction yet, otherwise PULL_DOWN_STATE or
     * PULL_UP_STATE; set only by isRefreshViewScroll and cleared on down and on release.
     */
    private int mPullState;
    /**
     * Y of the last point applied; it stays at the down point until a direction is chosen, so the
     * slop test measures total travel from the down point.
     */
    private float mLastMotionY;
    /**
     * Touch slop in pixels from ViewConfiguration; a move must go beyond it before any pull
     * starts.
     */
    private int mTouchSlop;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added in the constructor, before inflation adds the layout's children, so the header is
        // child 0 and the layout's content becomes child 1.
        addHeaderView();
    }

    /**
     * Converts dp to pixels for the current display; the cast truncates the fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 下拉头：状态文字、最近更新时间、刷新时的进度圈；放在最上面，默认用负的上边距藏起来
     */
    private void addHeaderView() {
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgressBar.setVisibility(GONE);
        header.addView(mHeaderProgressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, 0, 0);
        mHeaderTextView = new TextView(context);
        mHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderTextView.setText("下拉刷新");
        texts.addView(mHeaderTextView);
        mHeaderUpdateTextView = new TextView(context);
        mHeaderUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderUpdateTextView.setVisibility(GONE);
        texts.addView(mHeaderUpdateTextView);
        header.addView(texts);

        mHeaderView = header;
        // e.g. at density 2 this is 120 pixels, and the top margin of minus that amount places the
        // header just above the visible area.
        mHeaderViewHeight = dp(60);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, 0, params);
    }

    /**
     * 上拉底部：状态文字和加载时的进度圈，放在内容下面
     */
    private void addFooterView() {
        Context context = getContext();
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgressBar.setVisibility(GONE);
        footer.addView(mFooterProgressBar);
        mFooterTextView = new TextView(context);
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterTextView.setPadding(dp(10), 0, 0, 0);
        mFooterTextView.setText("上拉加载更多");
        footer.addView(mFooterTextView);

        mFooterView = footer;
        // The footer has no negative margin; it only comes into view when the header margin drops
        // below its rest value and lifts the stack.
        mFooterViewHeight = dp(50);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的内容子 View 紧跟在下拉头后面
        if (getChildCount() > 1) {
            mContentView = getChildAt(1);
        }
        // Created only here, so the footer fields stay null for a view that was not inflated from
        // a layout; mContentView also stays null if the layout had no child, and then every pull
        // is refused.
        addFooterView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down point and clears the direction so each gesture is judged
                // afresh.
                mLastMotionY = y;
                mPullState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - mLastMotionY;
                // Taking the gesture here makes the child receive ACTION_CANCEL and sends later
                // moves to onTouchEvent; until the drag passes the slop with the content at the
                // matching edge, the child keeps scrolling.
                if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - mLastMotionY;
                if (mPullState == 0) {
                    // 按下处没有子 View 接手时，事件不经过 onInterceptTouchEvent，在这里判断
                    if (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY)) {
                        break;
                    }
                }
                // e.g. with a 120-pixel header, a finger moving down 100 pixels raises the margin
                // by 30 (PULL_RATIO), so reaching 0 from rest takes about 400 pixels of travel.
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                // Once a direction is set, deltas are measured from the previous move; the first
                // applied move still includes the travel made during the slop check.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The margin alone decides the outcome; 0 or more means the header is fully shown.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        resetHeader();
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    // e.g. header 120 and footer 100 pixels: loading starts only when the margin
                    // has reached -220, that is, when the footer is fully shown.
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        resetFooter();
                    }
                }
                // Cleared so the next gesture must pass the slop and edge checks again.
                mPullState = 0;
                break;
            default:
                break;
        }
        // Always consuming, including an ACTION_DOWN that reaches here because no child took it,
        // keeps the rest of that gesture coming to this view.
        return true;
    }

    /**
     * 是否由本容器处理这次拉动：下拉时内容须在顶部，上拉时内容须在底部，且没有正在进行的刷新
     */
    private boolean isRefreshViewScroll(float deltaY) {
        // While either side is refreshing no pull starts in either direction, and with no content
        // view nothing is ever pulled.
        if (!isEnabled() || mContentView == null || mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (mContentView instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) mContentView;
            if (deltaY > 0) {
                // An empty list counts as being at the top; otherwise the first item must be
                // adapter position 0 and not scrolled above the top padding.
                View child = adapterView.getChildAt(0);
                if (child == null || (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() >= adapterView.getPaddingTop())) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            } else {
                // An empty list also counts as being at the bottom; otherwise the last adapter
                // item must be visible and end within the bottom padding.
                View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                        && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom())) {
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        } else if (mContentView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) mContentView;
            View child = scrollView.getChildAt(0);
            // For a ScrollView the top is scrollY 0, and the bottom is reached once the child's
            // measured height fits within the view height plus scrollY.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                mPullState = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0 && (child == null
                    || child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY())) {
                mPullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * setLayoutParams requests a new layout, and that layout is what actually moves the header,
     * the content and the footer.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 按手指移动改变头部上边距：下拉不超出原位以上，上拉不超出原位以下
     */
    private int changingHeaderViewTopMargin(float deltaY) {
        int newTopMargin = (int) (getHeaderTopMargin() + deltaY * PULL_RATIO);
        if (mPullState == PULL_DOWN_STATE) {
            // Clamping at the rest margin stops a reversed drag from crossing it: a pull that
            // began downward cannot reveal the footer, and one that began upward cannot reveal the
            // header.
            newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
        } else {
            newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
        }
        setHeaderTopMargin(newTopMargin);
        return newTopMargin;
    }

    private void headerPrepareToRefresh(float deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Text and state change only when the margin crosses the threshold, not on every move.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderTextView.setText("松开后刷新");
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
            mHeaderTextView.setText("下拉刷新");
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(float deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Uses the same threshold as the release check in onTouchEvent, so the label always
        // matches what releasing will do.
        if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
            mFooterTextView.setText("松开后加载");
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
                && mFooterState != PULL_TO_REFRESH) {
            mFooterTextView.setText("上拉加载更多");
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // Pins the header fully visible for the whole refresh; isRefreshViewScroll refuses new
        // pulls until onHeaderRefreshComplete sets IDLE again.
        setHeaderTopMargin(0);
        mHeaderProgressBar.setVisibility(VISIBLE);
        mHeaderTextView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Holds the stack raised by the footer height so the footer stays in view while loading.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        mFooterProgressBar.setVisibility(VISIBLE);
        mFooterTextView.setText("加载中...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void resetHeader() {
        // Returns to the rest margin; used both when a pull is released short of the threshold and
        // when the caller finishes a refresh.
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderProgressBar.setVisibility(GONE);
        mHeaderTextView.setText("下拉刷新");
        mHeaderState = IDLE;
    }

    private void resetFooter() {
        // Restores the same rest margin as resetHeader, because a footer pull also works through
        // the header margin.
        setHeaderTopMargin(-mHeaderViewHeight);
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(GONE);
            mFooterTextView.setText("上拉加载更多");
        }
        mFooterState = IDLE;
    }

    /**
     * 下拉刷新结束，收起下拉头
     */
    public void onHeaderRefreshComplete() {
        resetHeader();
    }

    /**
     * 下拉刷新结束，同时更新下拉头里的时间文字
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The time text is set before the header hides, so it shows on the next pull.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onFooterRefreshComplete() {
        resetFooter();
    }

    /**
     * 下拉头里显示的更新时间，null 时不显示
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        // null hides the line entirely rather than showing empty text.
        if (lastUpdated != null) {
            mHeaderUpdateTextView.setVisibility(VISIBLE);
            mHeaderUpdateTextView.setText(lastUpdated);
        } else {
            mHeaderUpdateTextView.setVisibility(GONE);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        // Called during release handling in onTouchEvent; the caller must later call
        // onHeaderRefreshComplete, or pulls stay blocked.
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        // Called during release handling in onTouchEvent; the caller must later call
        // onFooterRefreshComplete, or pulls stay blocked.
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * 下拉刷新回调
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * 上拉加载回调
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
