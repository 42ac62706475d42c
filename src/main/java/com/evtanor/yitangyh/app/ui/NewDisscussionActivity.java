/*
 * Edits a case's title, description, question, anonymity flag and photos, then posts them with
 * postDiscussion. Photos come from the camera or the album through CameraAlerdialog. Each one is
 * compressed, saved under MediaUtil.ROOTPATH + PHOTO_DIR and uploaded, and the server path
 * returned is appended to strList, with a thumbnail inserted before the last child of ll_images.
 * strList, joined with commas, is the photo field sent on submit. Tapping a thumbnail removes its
 * path from both lists and removes its view. In edit mode the existing comma-separated photos are
 * loaded into strList and shown from Urls.PHOTO_URL.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.MediaUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.video.util.Utils;
import com.evtanor.yitangyh.widget.CameraAlerdialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布病例；带 "data"（Discussion）进入时为编辑该病例，保存成功后把病例以 "data" 返回（RESULT_OK）。
 */
public class NewDisscussionActivity extends BaseActivity implements CameraAlerdialog.CameraDialogListener {
    /**
     * The two request codes tell camera results apart from album results in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** 拍照和压缩后的图片放在 MediaUtil.ROOTPATH + PHOTO_DIR */
    private static final String PHOTO_DIR = File.separator + "yh" + File.separator;

    private TitleBar titleBar;
    private EditText et_title;
    private EditText et_describe;
    private EditText et_issue;
    private CheckBox cb_anonymity;
    private LinearLayout ll_images;
    private ImageView iv_add;
    private CameraAlerdialog cameraDialog;
    private DoctorLoginModel dm;
    /** 是否匿名：1 匿名，0 不匿名 */
    private int anonymity = 0;
    /** 正在编辑的病例；发布新病例时为 null，保存成功后新建 */
    private Discussion discussion;
    /** 病例的全部图片路径（编辑时含原有的图片） */
    List<String> strList = new ArrayList<String>();
    /** 本页新上传的图片路径 */
    List<String> addList = new ArrayList<String>();
    /** 拍照的保存路径 */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_disscussion);
        initViews();
        bindViews();
    }

    public void initViews() {
        dm = getDoctorInfo();
        titleBar = (TitleBar) getView(R.id.titlebar);
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("发布", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                submit();
            }
        });
        et_title = (EditText) getView(R.id.et_title);
        et_describe = (EditText) getView(R.id.et_describe);
        et_issue = (EditText) getView(R.id.et_issue);
        cb_anonymity = (CheckBox) getView(R.id.cb_anonymity);
        ll_images = (LinearLayout) getView(R.id.ll_images);
        iv_add = (ImageView) getView(R.id.iv_add);
        // 匿名
        cb_anonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    anonymity = 1;
                } else {
                    anonymity = 0;
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap; the field keeps the latest one so
                // onCammerDialogItemListener can dismiss it.
                cameraDialog = new CameraAlerdialog(NewDisscussionActivity.this, NewDisscussionActivity.this);
                cameraDialog.show();
            }
        });
    }

    public void bindViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If "data" is absent, discussion stays null and the page publishes a new case.
            discussion = (Discussion) extras.getSerializable("data");
        }
        if (discussion == null) {
            titleBar.setTitle("发布病例");
            return;
        }
        titleBar.setTitle("编辑病例");
        et_title.setText(discussion.getTitle());
        et_describe.setText(discussion.getDescribe());
        et_issue.setText(discussion.getIssue());
        cb_anonymity.setChecked(discussion.getAnonymity() == 1);
        if (!StringUtils.isEmpty(discussion.getPhpto())) {
            // Empty pieces are skipped; for example, "a.jpg,,b.jpg" adds two paths and two
            // thumbnails.
            for (String path : discussion.getPhpto().split(",")) {
                if (!StringUtils.isEmpty(path)) {
                    strList.add(path);
                    // newPhotoView inserts the placeholder view at once, and Picasso fills it in
                    // when the image loads.
                    Picasso.with(this).load(Urls.PHOTO_URL + path).placeholder(R.drawable.defult_image)
                            .error(R.drawable.defult_image).into(newPhotoView(path));
                }
            }
        }
    }

    /**
     * 保存：新病例不带 caseId，编辑时带上病例 id。
     */
    private void submit() {
        // Stops when checkEditText rejects the title or the description; the question field is not
        // checked.
        if (!checkEditText(et_title) || !checkEditText(et_describe)) {
            return;
        }
        final String title = et_title.getText().toString();
        final String content = et_describe.getText().toString();
        final String issue = et_issue.getText().toString();
        // For example, ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an empty list becomes an
        // empty string.
        final String finalPhotoUrl = TextUtils.join(",", strList);
        // A new case sends a null caseId and type 0; an edit sends the case's own id and type.
        String caseId = discussion == null ? null : discussion.getId();
        int type = discussion == null ? 0 : discussion.getType();
        HttpRequest.getInstance(this).postDiscussion(dm.getDoctorId(), title, content, issue, finalPhotoUrl,
                type, anonymity, caseId, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // 只有成功才关闭页面，其余情况留在本页
                        if (baseModel != null && baseModel.isStatus()) {
                            showToast(baseModel.getMsg());
                            Intent intent = new Intent();
                            // For a new case, a fresh Discussion is returned that carries only the
                            // fields set below; its id and type are not set here.
                            if (discussion == null) {
                                discussion = new Discussion();
                            }
                            discussion.setTitle(title);
                            discussion.setDescribe(content);
                            discussion.setAnonymity(anonymity);
                            discussion.setIssue(issue);
                            discussion.setPhoto(finalPhotoUrl);
                            intent.putExtra("data", discussion);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast(content);
                    }
                });
    }

    @Override
    public void onCammerDialogItemListener(int id) {
        switch (id) {
            case R.id.tv_cammer:
                if (FileUtils.isSDCardExisd()) {
                    // The millisecond timestamp gives each photo its own name. photoPath keeps the
                    // target path because onActivityResult reads it from this field, not from the
                    // result intent.
                    String name = "case_" + System.currentTimeMillis() + ".jpg";
                    photoPath = MediaUtil.ROOTPATH + PHOTO_DIR + name;
                    MediaUtil.takePhoto(this, REQUEST_CAMERA, PHOTO_DIR, name);
                } else {
                    showToast("SDCARD不存在！");
                }
                break;
            case R.id.tv_photo:
                MediaUtil.searhcAlbum(this, REQUEST_ALBUM);
                break;
            default:
                break;
        }
        // The dialog is dismissed for every item, including unknown ids.
        cameraDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; saving photoPath lets
        // the camera result still find the file.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, the current value is kept.
        photoPath = savedInstanceState.getString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            upLoadImage(photoPath);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            upLoadImage(getAlbumPath(data.getData()));
        }
    }

    /** 相册图片的文件路径 */
    private String getAlbumPath(Uri uri) {
        // Reads the file path from the media store's DATA column. With no cursor it falls back to
        // the URI's own path; an empty cursor returns null, which upLoadImage reports as a read
        // failure.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 压缩后另存（相册原图不动）再上传，上传成功后显示在图片栏。
     */
    private void upLoadImage(String path) {
        // A null path and a failed compression both lead to the same "read failed" toast.
        final Bitmap bitmap = path == null ? null : Utils.copressImage(path, 480, 480);
        if (bitmap == null) {
            showToast("读取图片失败");
            return;
        }
        File dir = new File(MediaUtil.ROOTPATH + PHOTO_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The compressed copy gets its own timestamped name, separate from the camera file.
        String upload = MediaUtil.ROOTPATH + PHOTO_DIR + "upload_" + System.currentTimeMillis() + ".jpg";
        Utils.saveBitmap(upload, bitmap);
        HttpRequest.getInstance(this).upLoadPicRequest(new File(upload), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    // 取不到 url 时仍加入空串，保持一张图一个路径
                    String thumbPath = "";
                    try {
                        JSONObject json = new JSONObject(baseModel.getResult());
                        thumbPath = json.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The path must be appended before AddView, because AddView takes the last
                    // entry of strList as this photo's path.
                    strList.add(thumbPath);
                    addList.add(thumbPath);
                    AddView(bitmap);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast("上传图片失败");
            }
        });
    }

    /**
     * 显示刚上传的图片（对应 strList 的最后一项）。
     */
    public void AddView(Bitmap bitmap) {
        // Relies on the upload callback having appended this photo's path just before the call.
        newPhotoView(strList.get(strList.size() - 1)).setImageBitmap(bitmap);
    }

    /**
     * 在添加按钮前加一张图片，点击图片把它从病例中去掉。
     */
    private ImageView newPhotoView(final String path) {
        final ImageView iv = new ImageView(this);
        // 72 dp converted to pixels, with a right margin of one ninth; for example, at density 3
        // the size is 216 px and the margin 24 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 9;
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setContentDescription("病例图片");
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove deletes only the first equal entry, so if two photos share a path (for
                // example, two empty strings), only one is removed.
                strList.remove(path);
                addList.remove(path);
                ll_images.removeView(iv);
            }
        });
        // Inserting at childCount - 1 places the photo before the current last child, which stays
        // at the end.
        ll_images.addView(iv, ll_images.getChildCount() - 1);
        return iv;
    }
}
