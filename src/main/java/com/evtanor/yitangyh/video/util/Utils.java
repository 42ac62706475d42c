/*
 * Reads an image file scaled down by a power-of-two inSampleSize in two decode passes, and writes
 * a Bitmap to a path as JPEG.
 */
package com.evtanor.yitangyh.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩与保存。
 */
public class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * 按 inSampleSize（2 的幂）缩小读取图片，结果宽高不小于 reqWidth × reqHeight；无法解码返回 null。
     */
    public static Bitmap copressImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file leaves the dimensions unset, so null is returned before
        // the full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int inSampleSize = 1;
        // A non-positive requested width or height keeps inSampleSize 1, so the image is decoded
        // at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            // Example: 4000×3000 with a 1000×1000 request gives halves 2000×1500; at 1 both fit,
            // so it doubles to 2, then 1000×750 fails on height, so the result is 2000×1500, not
            // smaller than the request.
            while (halfWidth / inSampleSize >= reqWidth
                    && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 保存图片到 path（覆盖原文件）；bitmap 为 null 时不处理。
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The path is overwritten; a missing parent directory raises FileNotFoundException, which
        // is logged like any other IOException.
        try (OutputStream out = new FileOutputStream(path)) {
            // The data is JPEG at quality 90 whatever the file extension is.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "save bitmap " + path + " failed", e);
        }
    }
}
