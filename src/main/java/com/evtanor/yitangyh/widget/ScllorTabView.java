/*
 * Draws one bar a tab wide whose left edge follows the page position plus the scroll offset, so it
 * slides smoothly between tabs. Each setter stores its value and invalidates, and onDraw works out
 * the bar's place from the view's current width.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页签下面的滑动指示条：宽度为 1/tabNum，随 ViewPager 的拖动位置移动。
 */
public class ScllorTabView extends View {

    /**
     * Kept at 1 or more by setTabNum, so the width division in onDraw never divides by zero.
     */
    private int mTabNum = 1;
    private int mCurrentNum;
    private float mOffset;
    private int mStartColor = 0xff33bbee;
    private int mEndColor = 0xff33bbee;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScllorTabView(Context context) {
        super(context);
    }

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScllorTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 页签个数
     */
    public void setTabNum(int n) {
        mTabNum = Math.max(1, n);
        invalidate();
    }

    /**
     * 指示条颜色：从左边 startColor 渐变到右边 endColor，两者相同即为纯色
     */
    public void setSelectedColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    /**
     * 当前页和拖向下一页的比例（ViewPager.onPageScrolled 的 position、positionOffset）
     */
    public void setOffset(int position, float offset) {
        mCurrentNum = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = (float) getWidth() / mTabNum;
        // e.g. width 300 with 3 tabs gives 100 per tab; position 1 at offset 0.5 draws from 150 to
        // 250.
        float left = (mCurrentNum + mOffset) * tabWidth;
        float right = left + tabWidth;
        // The gradient is rebuilt on each draw to span exactly the bar, so both end colours stay
        // on its edges as it moves.
        mPaint.setShader(new LinearGradient(left, 0, right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, right, getHeight(), mPaint);
    }
}
