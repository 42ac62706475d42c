/*
 * Clips whatever ImageView draws to the largest circle that fits the padded content box, so
 * padding shrinks the circle and a non-square view gets a circle as wide as its shorter side.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁剪为内容区域内最大的居中圆形。
 */
public class CircleImageView extends ImageView {

    /**
     * Reused by every draw and reset before each rebuild, so circles from earlier sizes never pile
     * up in it.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = getWidth() - left - getPaddingRight();
        int contentHeight = getHeight() - top - getPaddingBottom();
        // Returning here draws nothing at all, not even the unclipped image.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // e.g. 10 padding on each side and 200 by 120 content: radius 60, centre (110, 70).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        clipPath.reset();
        clipPath.addCircle(left + contentWidth / 2f, top + contentHeight / 2f, radius,
                Path.Direction.CW);
        // Save and restore keep the clip on the image alone; without them later drawing on this
        // canvas would stay clipped to the circle.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
