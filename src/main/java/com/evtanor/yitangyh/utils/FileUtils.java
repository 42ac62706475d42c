/*
 * Small file helpers: one reads an asset fully into a UTF-8 string, one reports whether external
 * storage is mounted, and two write into a directory they create when it is absent, one
 * compressing a Bitmap and one copying raw bytes. The two writers report failure differently:
 * saveBitmapToPath throws IOException, while writeToSdcard logs and returns false.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 文件读写工具。
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 读取 assets 下文本文件（UTF-8）；出错返回 ""。
     */
    public static String readFromAsset(String fileName, Activity activity) {
        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream in = activity.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so the whole file is held in memory
            // before decoding.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding happens once over all bytes, so a multi-byte UTF-8 character split across
            // two chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read asset " + fileName + " failed", e);
            return "";
        }
    }

    /**
     * 外部存储（SD 卡）是否已挂载可读写。
     */
    public static boolean isSDCardExisd() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 把图片保存为 dir/name，目录不存在时创建；name 以 .png 结尾存 PNG，否则存 JPEG。
     */
    public static void saveBitmapToPath(Bitmap bitmap, String dir, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("bitmap is null");
        }
        File folder = new File(dir);
        // An existing directory skips creation; mkdirs also creates missing parents, and its
        // failure stops before any file is opened.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        // The check is case-insensitive with Locale.ROOT, so "A.PNG" saves as PNG while "a.jpg" or
        // "a.webp" saves as JPEG.
        Bitmap.CompressFormat format = name.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            // Quality 100 matters only for JPEG; a false result from compress becomes an
            // IOException, and the stream is still closed.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed: " + name);
            }
            out.flush();
        }
    }

    /**
     * 把字节写入 dir/fileName（目录不存在时创建），成功返回 true。
     */
    public static boolean writeToSdcard(byte[] data, String dir, String fileName) {
        if (data == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create directory " + dir);
            return false;
        }
        // FileOutputStream without the append flag replaces any existing file of that name.
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + fileName + " failed", e);
            return false;
        }
    }
}
