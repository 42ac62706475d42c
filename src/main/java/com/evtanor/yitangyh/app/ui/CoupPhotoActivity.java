/*
 * A shared base for screens that attach one picture at a time. cameraDialog routes to the camera
 * or the album, onActivityResult resolves a file path, and upload compresses the image, saves a
 * copy and posts it with HttpRequest. Subclasses supply the upload callback through uploadHandler
 * and must set llImages, ivAdd and cameraDialog before this code uses them. clearSelectedImage
 * empties the images in llImages and strList together.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.MediaUtil;
import com.evtanor.yitangyh.video.util.Utils;
import com.evtanor.yitangyh.widget.CameraAlerdialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 写妙招、改妙招共用：拍照或从相册选一张图，压缩另存后上传。
 * 上传结果交给子类在 uploadHandler 中给出的回调（地址加入 strList，图片由子类的 AddView 放进图片栏）。
 */
public abstract class CoupPhotoActivity extends BaseActivity implements CameraAlerdialog.CameraDialogListener {
    /** 相册选图、拍照的请求码 */
    private static final int REQUEST_ALBUM = 1;
    /**
     * Distinct from REQUEST_ALBUM so onActivityResult can tell the two sources apart.
     */
    private static final int REQUEST_CAMERA = 2;
    /**
     * 图片地址，与图片栏里的图片一一对应：改妙招时先是原有的图片，新图上传成功后由 uploadHandler 给出的回调加入。
     */
    ArrayList<String> strList = new ArrayList<String>();
    /** 图片栏（最后一个是添加按钮）和添加按钮，由子类在 onCreate 里取得 */
    LinearLayout llImages;
    ImageView ivAdd;
    /** 子类点添加按钮时创建并显示 */
    protected CameraAlerdialog cameraDialog;
    /** 拍照和压缩后的图片放在 MediaUtil.ROOTPATH + filePath 下 */
    private String filePath = File.separator + "yh" + File.separator;
    /**
     * Set to a new timestamped name for each capture. It is saved in instance state so the path
     * survives if the activity is recreated while the camera app is open.
     */
    private String photoName = "";

    @Override
    public void onCammerDialogItemListener(int index) {
        // The dialog is dismissed before any choice is acted on, including unknown ids.
        cameraDialog.dismiss();
        switch (index) {
            case R.id.tv_cammer:
                if (FileUtils.isSDCardExisd()) {
                    photoName = "coup_" + System.currentTimeMillis() + ".jpg";
                    MediaUtil.takePhoto(this, REQUEST_CAMERA, filePath, photoName);
                } else {
                    showToast("SDCARD不存在！");
                }
                break;
            case R.id.tv_photo:
                if (FileUtils.isSDCardExisd()) {
                    MediaUtil.searhcAlbum(this, REQUEST_ALBUM);
                } else {
                    showToast("SDCARD不存在！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoName", photoName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored before onActivityResult is delivered, so a camera result reaching a recreated
        // activity still reads the right file. The second argument keeps the current value if the
        // key is absent.
        photoName = savedInstanceState.getString("photoName", photoName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album pick is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Reads the file the camera was asked to write. If it is missing, upload reports a
                // read failure through the null bitmap.
                upload(MediaUtil.ROOTPATH + filePath + photoName, true);
                break;
            case REQUEST_ALBUM:
                // The album returns a content Uri in data, which has to be resolved to a file
                // path.
                if (data != null && data.getData() != null) {
                    String path = getAlbumPath(data.getData());
                    if (path != null) {
                        upload(path, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 相册图片的文件路径，取不到时返回 null。
     */
    private String getAlbumPath(Uri uri) {
        // Returns null when the provider has no DATA column (index -1) or the cursor is empty. The
        // cursor is closed in every case.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 压缩图片另存到本应用目录后上传；上传成功后地址加入 strList，图片加入图片栏。
     */
    private void upload(String sourcePath, boolean fromCamera) {
        // Scaled through Utils.copressImage with 480, 480 before upload.
        final Bitmap bitmap = Utils.copressImage(sourcePath, 480, 480);
        if (bitmap == null) {
            showToast("图片读取失败");
            return;
        }
        File dir = new File(MediaUtil.ROOTPATH + filePath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Each upload gets its own timestamped file, so the camera or album source file is left
        // untouched.
        String uploadPath = MediaUtil.ROOTPATH + filePath + "coup_upload_" + System.currentTimeMillis() + ".jpg";
        Utils.saveBitmap(uploadPath, bitmap);
        // The bitmap goes to the subclass's handler so it can be shown once the upload succeeds.
        HttpRequest.getInstance(this).upLoadPicRequest(new File(uploadPath), uploadHandler(bitmap, fromCamera));
    }

    /**
     * 这张图上传的回调（拍照、相册各一个）。
     */
    protected abstract CustomAsyncResponehandler uploadHandler(Bitmap bitmap, boolean fromCamera);

    /**
     * 把上传好的图片放进图片栏（添加按钮之前）。
     */
    void AddView(Bitmap bitmap) {
        ImageView img = newImageView();
        img.setImageBitmap(bitmap);
        // Inserting at childCount - 1 places the image just before the add button. For example,
        // with two images and the button (3 children), the new image goes to index 2.
        llImages.addView(img, llImages.getChildCount() - 1);
    }

    /**
     * 图片栏里的一张图，点击即取消已选图片。
     */
    ImageView newImageView() {
        ImageView img = new ImageView(this);
        // Depends on ivAdd having a fixed pixel width, which every image copies. The margin is a
        // sixth of it; for example, a width of 120 px gives a 20 px margin.
        int size = ivAdd.getLayoutParams().width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 6;
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping any one image clears all of them, not only that one.
                clearSelectedImage();
            }
        });
        return img;
    }

    /**
     * 去掉已选图片（只留添加按钮），图片地址一并清空。
     */
    void clearSelectedImage() {
        // Removes from the front until only the last child, the add button, remains. With three
        // images and the button, this takes three removals.
        while (llImages.getChildCount() > 1) {
            llImages.removeViewAt(0);
        }
        strList.clear();
    }
}
