/*
 * Starts the camera or the gallery picker with startActivityForResult, so the result arrives in
 * the caller's onActivityResult under the given requestCode. The photo path is built by plain
 * string joining of ROOTPATH, dir and name.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照与相册选图。
 */
public class MediaUtil {

    /** 外部存储根目录（不带结尾分隔符），拍照路径为 ROOTPATH + dir + name。 */
    public static final String ROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private MediaUtil() {
    }

    /**
     * 打开相机拍照，照片保存到 ROOTPATH + dir + name，dir 不存在时创建。
     */
    public static void takePhoto(Activity activity, int requestCode, String dir, String name) {
        // dir is appended directly, so it starts with a separator: dir "/yt/photo/" and name
        // "a.jpg" give ROOTPATH + "/yt/photo/a.jpg".
        File folder = new File(ROOTPATH + dir);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image to this file, so the caller reads the
        // photo from the same path rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, name)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选图，结果 Intent 的 getData() 为 MediaStore 图片 Uri。
     */
    public static void searhcAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
