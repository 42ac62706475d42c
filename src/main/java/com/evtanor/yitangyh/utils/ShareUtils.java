/*
 * On construction it inserts the bitmap into the MediaStore images table, using the text as both
 * title and description. It then opens the system chooser with an ACTION_SEND intent that carries
 * the text and the link, and it adds the image stream only when the insert returned a URI. A
 * caller only needs new.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 分享。原来的分享服务（友盟 / 微信）在这里用不到，这是一个简单的替代：
 * 把图片存进系统相册，再用系统的分享面板（ACTION_SEND）发出图片和文字。
 */
public class ShareUtils {
    private final Activity activity;

    /**
     * @param bitmap    要分享的图片
     * @param text      分享的文字
     * @param targetUrl 点开分享后打开的地址，附在文字后面
     * @param imageUrl  图片的网络地址；这里分享的是本地图片，用不到它
     */
    public ShareUtils(Activity activity, Bitmap bitmap, String text, String targetUrl, String imageUrl) {
        this.activity = activity;
        share(bitmap, text, targetUrl);
    }

    private void share(Bitmap bitmap, String text, String targetUrl) {
        String saved = null;
        try {
            // insertImage returns the content URI string of the new row or null; exceptions such
            // as a missing storage permission are caught and also leave saved null.
            saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, text, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, text);
        // The text and the link are joined by a single space.
        send.putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl);
        // 图片存不进相册时只分享文字
        if (saved != null) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
            // Lets the receiving app read the content URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        // createChooser shows the picker with this title every time instead of reusing a default
        // app.
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
