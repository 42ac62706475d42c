/*
 * Static helpers that convert dp to pixels using the screen density and resize bitmaps to squares.
 */
package com.evtanor.yitangyh.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 尺寸换算与图片缩放。
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px（四舍五入）。
     */
    public static int dp2px(Context context, int dp) {
        // For example 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 把图片缩放成边长为 2 * halfWidth 的正方形（二维码中间的 Logo）。
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int halfWidth) {
        // The aspect ratio is not kept: a 100 by 50 image with halfWidth 20 becomes 40 by 40, with
        // filtering on.
        int size = 2 * halfWidth;
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
