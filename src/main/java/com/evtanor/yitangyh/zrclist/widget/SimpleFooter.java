/*
 * Draws the load-more footer as a row of three dots centred in the canvas clip, with the bright
 * dot stepping from one to the next by the clock. Because draw always reports that it needs
 * another frame, the host keeps redrawing and the dots animate.
 */
package com.evtanor.yitangyh.zrclist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * ZrcListView 的默认加载更多底部：一排依次闪动的小圆点。
 */
public class SimpleFooter implements Footable {

    private static final int DOT_COUNT = 3;
    /** 一轮闪动的时间（毫秒） */
    private static final long ROUND_TIME = 900;

    private final int mHeight;
    private final float mDotRadius;
    private final float mDotSpace;
    private final Paint mCirclePaint;

    public SimpleFooter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with density: at density 2 the footer is 96 pixels high with dots 32 pixels
        // apart.
        mHeight = (int) (48 * density);
        mDotRadius = 4 * density;
        mDotSpace = 16 * density;
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(0xff33bbee);
    }

    /**
     * 圆点颜色
     */
    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * 在 y 开始、高 footerHeight 的区域里居中画圆点，当前那一个最亮。
     * 始终返回 true：底部显示期间一直需要重绘。
     */
    @Override
    public boolean draw(Canvas c, int x, int y, int pullOffset, int footerHeight) {
        Rect bounds = c.getClipBounds();
        float centerX = bounds.exactCenterX();
        float centerY = y + footerHeight / 2f;
        // Picks which third of the 900 ms round it is: e.g. 650 ms into a round gives 650*3/900 =
        // 2, the rightmost dot.
        int current = (int) (SystemClock.uptimeMillis() % ROUND_TIME * DOT_COUNT / ROUND_TIME);
        // The paint's own alpha is the bright level and a third of it the dim one; it is restored
        // after the loop so the alpha from setCircleColor survives.
        int alpha = mCirclePaint.getAlpha();
        for (int i = 0; i < DOT_COUNT; i++) {
            mCirclePaint.setAlpha(i == current ? alpha : alpha / 3);
            // Offsets are -1, 0 and +1 times the spacing, so the middle dot sits on the centre.
            float cx = centerX + (i - (DOT_COUNT - 1) / 2f) * mDotSpace;
            c.drawCircle(cx, centerY, mDotRadius, mCirclePaint);
        }
        mCirclePaint.setAlpha(alpha);
        return true;
    }
}
