/*
 * An ExpandableListView that draws a separate pinned group header over its rows. The header view
 * is measured and laid out by the list but never added as a child; dispatchDraw paints it after
 * the rows whenever mHeaderVisible is set. configureHeaderView, run after every layout and every
 * scroll, maps the top row to a group and child, asks the adapter's ITreeViewHeaderUpdater for a
 * state, fills the header and places it, pushing it up and fading it as the next row rises beneath
 * it. dispatchTouchEvent takes gestures that start on the pinned header and turns a release on it
 * into a collapse or expand of that group.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 带悬停组头的 ExpandableListView：展开的组往上滚动时，组头停在顶部，被下一组顶上去；
 * 点击悬停的组头收起（或展开）该组。组头内容由实现 ITreeViewHeaderUpdater 的适配器填写。
 */
public class TreeView extends ExpandableListView implements AbsListView.OnScrollListener {

    private static final int MAX_ALPHA = 255;

    /**
     * Set only by setAdapter, when the adapter implements ITreeViewHeaderUpdater; while null the
     * header is never shown.
     */
    private ITreeViewHeaderUpdater mUpdater;
    private View mHeaderView;
    /**
     * Result of the last configureHeaderView; read by both drawing and touch handling.
     */
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /** 按下时是否落在悬停组头上 */
    private boolean mDownOnHeader;

    public TreeView(Context context) {
        super(context);
        // The list registers itself for scroll callbacks; another setOnScrollListener call would
        // replace this one and the header would stop following scrolls.
        setOnScrollListener(this);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * 设置悬停组头的 View（不加入列表，由列表自己测量、摆放和绘制）
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView.getLayoutParams() == null) {
            // Given AbsListView params when it has none, so measureChild has params to read.
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mUpdater = adapter instanceof ITreeViewHeaderUpdater ? (ITreeViewHeaderUpdater) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, so it can be as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Placed at the top of the list; configureHeaderView may then shift it upward.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按顶部第一项决定组头是否显示、显示在哪里、透明度多少
     */
    private void configureHeaderView(int firstVisiblePosition) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mHeaderView == null || mUpdater == null || adapter == null || adapter.getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // Packed position of the top row; a null type means that row maps to no group or child, so
        // the header is hidden.
        long packed = getExpandableListPosition(firstVisiblePosition);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            mHeaderVisible = false;
            return;
        }
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        switch (mUpdater.getHeaderState(groupPosition, childPosition)) {
            case ITreeViewHeaderUpdater.STATE_VISIBLE_ALL:
                mUpdater.updateHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // Laid out again only if an earlier partial state left it shifted, so steady
                // scrolling does no extra layout.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case ITreeViewHeaderUpdater.STATE_VISIBLE_PART: {
                View first = getChildAt(0);
                if (first == null) {
                    mHeaderVisible = false;
                    break;
                }
                // 下一组顶上来时，组头随之上移并变淡
                int bottom = first.getBottom();
                int y = 0;
                int alpha = MAX_ALPHA;
                // e.g. header 60 pixels and top row ending at 45: y is -15 and alpha 255*45/60 =
                // 191; with the row ending at 60 or lower the header stays at 0 and fully opaque.
                if (bottom < mHeaderHeight) {
                    y = bottom - mHeaderHeight;
                    alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
                }
                mUpdater.updateHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            }
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so it sits on top, at the position its last layout gave it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts on the visible header is claimed whole: the list never
                // sees its down, moves or up.
                mDownOnHeader = mHeaderVisible && isOnHeader(ev);
                if (mDownOnHeader) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownOnHeader) {
                    mDownOnHeader = false;
                    // A click needs both down and up on the header; releasing elsewhere only ends
                    // the claim.
                    if (mHeaderVisible && isOnHeader(ev)) {
                        onHeaderClick();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDownOnHeader) {
                    mDownOnHeader = false;
                    return true;
                }
                break;
            default:
                // Moves and other actions of a claimed gesture are swallowed.
                if (mDownOnHeader) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnHeader(MotionEvent ev) {
        // Hit test in list coordinates against the header's current top and bottom, which shift
        // upward while it is being pushed off.
        return ev.getX() >= 0 && ev.getX() <= mHeaderWidth
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
    }

    /**
     * 点击悬停组头：切换该组的展开状态，并把该组滚到顶部
     */
    private void onHeaderClick() {
        // Uses the same top row that configureHeaderView used, so the group of the header that was
        // tapped is the one toggled.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packed);
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            // The second argument gives the new state: 0 after collapsing, 1 after expanding.
            mUpdater.onHeaderClick(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            mUpdater.onHeaderClick(groupPosition, 1);
        }
        // Scrolls the toggled group to the top of the list.
        setSelectedGroup(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll so the header tracks the rows between layouts.
        configureHeaderView(firstVisibleItem);
    }
}
