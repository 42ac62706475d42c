// Stand-in for the CommonPullToRefresh library (com.chanven.commonpulltorefresh), which is not
// served: only the members this app uses. PtrFrameLayout with a one-line text header.
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header is a bare TextView made only on inflation, so code-built frames get none; the
        // library creates its arrow-and-time classic header in the constructor.
        mHeaderText = new TextView(getContext());
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText("下拉刷新");
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onStateChanged(int state) {
        if (mHeaderText == null) {
            return;
        }
        switch (state) {
            case STATE_RELEASE:
                mHeaderText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                break;
            default:
                mHeaderText.setText("下拉刷新");
                break;
        }
    }

    /**
     * 打开 frame 的加载更多并结束本次加载；hasMore 为 false 时不再加载
     */
    public void CustomerLoadMore(PtrClassicFrameLayout frame, boolean hasMore) {
        frame.setLoadMoreEnable(true);
        frame.loadMoreComplete(hasMore);
    }
}
