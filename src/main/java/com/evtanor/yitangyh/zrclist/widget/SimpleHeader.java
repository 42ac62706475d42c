/*
 * Draws the pull-to-refresh header as a ring of dots to the left of a status line, chosen by the
 * state the list passes to stateChange. While pulling, dots appear one by one in proportion to the
 * pull distance; while loading, all eight rotate with a fading tail and draw returns true so the
 * host keeps redrawing. Success and fail show the tag passed with the state, or a default text,
 * and toastResultInOtherWay shows the same result when the header cannot be seen.
 */
package com.evtanor.yitangyh.zrclist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * ZrcListView 的默认下拉头：一圈转动的小圆点加一行状态文字。
 * 下拉时提示“下拉刷新 / 松开刷新”，刷新中转圈，结束时显示结果文字。
 */
public class SimpleHeader implements Headable {

    private static final int DOT_COUNT = 8;
    /** 转一圈的时间（毫秒） */
    private static final long ROUND_TIME = 1000;

    private final int mHeight;
    private final float mDotRadius;
    private final float mCircleRadius;
    private final Paint mCirclePaint;
    private final Paint mTextPaint;

    /**
     * Starts at STATE_REST, which draw treats as empty text with no dots.
     */
    private int mState = STATE_REST;
    /**
     * Tag from the last stateChange; null falls back to the default success or fail text.
     */
    private String mMsg;

    public SimpleHeader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = (int) (56 * density);
        mDotRadius = 2.5f * density;
        mCircleRadius = 9 * density;
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(0xff33bbee);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xff0066aa);
        mTextPaint.setTextSize(14 * density);
    }

    /**
     * 圆点颜色
     */
    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
    }

    /**
     * 文字颜色
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * 在 y 开始、高 pullOffset 的区域里居中画出当前状态（水平方向按画布裁剪区居中）。
     * 返回 true 表示正在转圈，需要继续重绘。
     */
    @Override
    public boolean draw(Canvas c, int x, int y, int pullOffset, int headerHeight) {
        // With no pull nothing is visible, so nothing is drawn and no redraw is asked for.
        if (pullOffset <= 0) {
            return false;
        }
        // 宽度取画布当前裁剪区（列表按自身宽度裁剪）
        Rect bounds = c.getClipBounds();
        float centerX = bounds.exactCenterX();
        // Centred in the pulled-open part, not in the full header height.
        float centerY = y + pullOffset / 2f;
        String text;
        switch (mState) {
            case STATE_PULL:
                text = "下拉刷新";
                break;
            case STATE_RELEASE:
                text = "松开刷新";
                break;
            case STATE_LOADING:
                text = "正在刷新...";
                break;
            case STATE_SUCCESS:
                text = mMsg != null ? mMsg : "刷新成功";
                break;
            case STATE_FAIL:
                text = mMsg != null ? mMsg : "刷新失败";
                break;
            default:
                text = "";
                break;
        }
        float textWidth = mTextPaint.measureText(text);
        // The ring's centre sits twice its radius to the left of the text's left edge.
        float circleX = centerX - textWidth / 2f - mCircleRadius * 2;
        // 圆点：下拉时随拉动距离逐个出现，刷新中整圈转动
        int shown;
        float startAngle;
        if (mState == STATE_LOADING) {
            shown = DOT_COUNT;
            // e.g. 250 ms into a round gives 90 degrees, a quarter turn.
            startAngle = (SystemClock.uptimeMillis() % ROUND_TIME) * 360f / ROUND_TIME;
        } else if (mState == STATE_PULL || mState == STATE_RELEASE) {
            // e.g. header 112 pixels pulled 56: 8*56/112 = 4 dots; Math.max keeps a zero
            // headerHeight from dividing by zero.
            shown = Math.min(DOT_COUNT, DOT_COUNT * pullOffset / Math.max(1, headerHeight));
            startAngle = 0;
        } else {
            shown = 0;
            startAngle = 0;
        }
        int alpha = mCirclePaint.getAlpha();
        for (int i = 0; i < shown; i++) {
            // Subtracting 90 degrees puts dot 0 at the top of the ring, with the rest following
            // clockwise.
            double angle = Math.toRadians(startAngle + i * 360f / DOT_COUNT - 90);
            float cx = (float) (circleX + mCircleRadius * Math.cos(angle));
            float cy = (float) (centerY + mCircleRadius * Math.sin(angle));
            if (mState == STATE_LOADING) {
                // Dot i gets (i+1)/8 of the base alpha, so dot 7 is the most solid and the ring
                // looks like a fading tail.
                mCirclePaint.setAlpha(alpha * (i + 1) / DOT_COUNT);
            }
            c.drawCircle(cx, cy, mDotRadius, mCirclePaint);
        }
        // Restored so the fade never carries over into the colour set by setCircleColor.
        mCirclePaint.setAlpha(alpha);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the glyphs on centerY instead of sitting
        // them on it.
        float baseLine = centerY - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, centerX - textWidth / 2f, baseLine, mTextPaint);
        return mState == STATE_LOADING;
    }

    @Override
    public void stateChange(int state, String tag) {
        // Only stores the values; the change shows on the next draw.
        mState = state;
        mMsg = tag;
    }

    @Override
    public int getState() {
        return mState;
    }

    /**
     * 下拉头看不到时，用 Toast 提示刷新结果
     */
    @Override
    public void toastResultInOtherWay(Context ctx, int state) {
        // Other states show no toast.
        if (state == STATE_SUCCESS) {
            Toast.makeText(ctx, mMsg != null ? mMsg : "刷新成功", Toast.LENGTH_SHORT).show();
        } else if (state == STATE_FAIL) {
            Toast.makeText(ctx, mMsg != null ? mMsg : "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
