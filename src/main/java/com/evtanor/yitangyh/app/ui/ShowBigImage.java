/*
 * Shows a chat image full screen. When the intent carries a remote path, it downloads the file
 * through EMChatManager into the local image directory, sending the secret as a share-secret
 * header, then decodes the file scaled to the screen. The download callbacks switch to the UI
 * thread with runOnUiThread before touching the progress dialog or the ImageView. A failed or
 * undecodable download shows the default image, and a successfully shown image makes the back key
 * return RESULT_OK.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.evtanor.yitangyh.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天图片的大图：按 extras 的 remotepath 下载（secret 为下载密钥），缩放到屏幕大小显示；点一下关闭。
 */
public class ShowBigImage extends BaseActivity {
    private ProgressDialog pd;
    private ImageView image;
    private int defaultRes = R.drawable.default_image;
    private String localFilePath;
    private Bitmap bitmap;
    private boolean isDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        image = (ImageView) findViewById(R.id.image);

        String secret = getIntent().getStringExtra("secret");
        String remotepath = getIntent().getStringExtra("remotepath");
        EMLog.d("ShowBigImage", "show big image remotepath:" + remotepath);
        // With no remote path nothing is downloaded and the default image is shown at once.
        if (!TextUtils.isEmpty(remotepath)) {
            Map<String, String> maps = new HashMap<String, String>();
            // The header map stays empty when no secret is passed.
            if (!TextUtils.isEmpty(secret)) {
                maps.put("share-secret", secret);
            }
            downloadImage(remotepath, maps);
        } else {
            image.setImageResource(defaultRes);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 本地保存路径：图片目录下，文件名取远程地址的最后一段
     */
    private String getLocalFilePath(String remoteUrl) {
        String localPath;
        // For "a/b/c.jpg", lastIndexOf finds the last slash, so the file is imagePath + "/c.jpg";
        // a path without a slash is used whole as the file name.
        if (remoteUrl.contains("/")) {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                    + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl;
        }
        return localPath;
    }

    /**
     * Returns the path set by downloadImage; it is null before the first download starts.
     */
    String getLocalPath() {
        return localFilePath;
    }

    /**
     * 下载大图，进度显示在对话框里
     */
    private void downloadImage(final String remoteFilePath, final Map<String, String> headers) {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner stays up until a callback dismisses it; touching outside the dialog does not
        // close it.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.Download_the_pictures));
        pd.show();
        // Kept in the field so the callbacks can read it through getLocalPath.
        localFilePath = getLocalFilePath(remoteFilePath);
        EMChatManager.getInstance().downloadFile(remoteFilePath, localFilePath, headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 按屏幕的像素大小缩放解码
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        bitmap = ImageUtils.decodeScaleImage(getLocalPath(), metrics.widthPixels, metrics.heightPixels);
                        // 解码不出来时显示默认图片
                        if (bitmap == null) {
                            image.setImageResource(defaultRes);
                        } else {
                            image.setImageBitmap(bitmap);
                            // Set only after a successful decode; onBackPressed uses it to choose
                            // the result.
                            isDownloaded = true;
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String msg) {
                EMLog.e("ShowBigImage", "offline file transfer error:" + msg);
                // 删除下载了一半的文件
                File file = new File(getLocalPath());
                // The isFile check keeps a directory at the same path from being deleted.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        image.setImageResource(defaultRes);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                EMLog.d("ShowBigImage", "Progress: " + progress);
                // The message becomes the resource text followed by the percentage, e.g. progress
                // 45 gives the text + "45%". The string is read before posting, so the Runnable
                // only sets it.
                final String downloadMessage = getResources().getString(R.string.Download_the_pictures_new);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage(downloadMessage + progress + "%");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only the back key after a successful image reports RESULT_OK; tapping the image closes
        // through finish() alone, so the caller then gets RESULT_CANCELED.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
