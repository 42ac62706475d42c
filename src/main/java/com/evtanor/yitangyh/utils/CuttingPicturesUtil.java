/*
 * Builds the intents for the avatar flow: take a photo into one fixed file or pick one from the
 * gallery, then crop the chosen image to a square. Results come back to the calling activity under
 * the request codes passed in. The crop intent is returned rather than started, so the caller
 * launches it itself.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evtanor.yitangyh.globle.GlobleConstant;

import java.io.File;

/**
 * 头像拍照、相册选图与裁剪。拍照结果固定写入
 * {@link GlobleConstant#USERPHOTO_DIR} + {@link GlobleConstant#USERPHOTO_NAME}。
 */
public class CuttingPicturesUtil {

    /** 裁剪输出的边长（像素），裁剪结果以 Bitmap 放在返回 Intent 的 "data" 中。 */
    private static final int CROP_SIZE = 200;

    private CuttingPicturesUtil() {
    }

    /**
     * 外部存储（SD 卡）是否已挂载可读写。
     */
    public static boolean isSDCardExisd() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 打开相机拍照，照片保存到 USERPHOTO_DIR + USERPHOTO_NAME。
     */
    public static void takePhoto(Activity activity, int requestCode) {
        File dir = new File(GlobleConstant.USERPHOTO_DIR);
        // The folder is created first so the photo file has a directory to go in; an existing
        // folder is left as is.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        File photo = new File(dir, GlobleConstant.USERPHOTO_NAME);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file, so callers read
        // the fixed file rather than image data in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选图，结果 Intent 的 getData() 为所选图片的 Uri。
     */
    public static void searhcAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType replaces the data set by the constructor with the same URI and adds the
        // image MIME type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 生成 1:1 裁剪图片的 Intent，裁剪结果以 Bitmap 放在返回 Intent 的 "data" 中。
     * activity 仅为调用方保留，未使用。
     */
    public static Intent startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop activity read a content URI it did not create.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Together with the 1:1 aspect, asks for a 200 by 200 pixel result.
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // return-data puts the cropped bitmap in the result intent instead of writing it to a
        // file.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        return intent;
    }
}
