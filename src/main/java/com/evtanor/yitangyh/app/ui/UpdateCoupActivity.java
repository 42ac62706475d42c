/*
 * Edits one of the doctor's tips. It shows the tip's title as HTML with its content, loads the
 * existing pictures into the image row and their addresses into strList, and lets the user add a
 * picture through the camera dialog. A picture upload returns a handler that appends the returned
 * address to strList and the bitmap to the row, so both grow together. Submit sends the content
 * with strList joined by commas plus the tip's id, and delete removes the tip; each closes the
 * screen and sets GlobleVariable.isKonwDetails only when the response status is true.
 */
package com.evtanor.yitangyh.app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.CoupDetail;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CameraAlerdialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改妙招：改文字或图片后提交，或删除这条妙招。Bundle "coupData"（CoupDetail，必须是我自己的妙招）。
 */
public class UpdateCoupActivity extends CoupPhotoActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView tvTitle;
    private EditText etContent;
    /** 图片栏：已选图片在前，最后一个子控件是添加按钮 */
    private Button btnDelete;
    private CoupDetail coupDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_coup);
        initViews();
        bindViews();
    }

    public void initViews() {
        // The intent must carry extras with "coupData"; otherwise getExtras() is null and this
        // call throws.
        coupDetail = (CoupDetail) getIntent().getExtras().getSerializable("coupData");
        titleBar = (TitleBar) getView(R.id.titleBar);
        tvTitle = (TextView) getView(R.id.tv_title);
        etContent = (EditText) getView(R.id.et_content);
        llImages = (LinearLayout) getView(R.id.ll_images);
        ivAdd = (ImageView) getView(R.id.iv_add);
        btnDelete = (Button) getView(R.id.btn_delete);
    }

    public void bindViews() {
        titleBar.setTitle("修改妙招");
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("提交", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                submit();
            }
        });
        if (!StringUtils.isEmpty(coupDetail.getTitle())) {
            tvTitle.setText(Html.fromHtml(coupDetail.getTitle()));
        }
        etContent.setText(coupDetail.getContent());
        // 原有图片（逗号分隔的地址）先放进图片栏
        if (!StringUtils.isEmpty(coupDetail.getPreShow())) {
            // split drops trailing empty strings and the check below skips inner ones, so
            // "a.jpg,,b.jpg" adds two pictures.
            for (String url : coupDetail.getPreShow().split(",")) {
                if (!StringUtils.isEmpty(url)) {
                    strList.add(url);
                    ImageView img = newImageView();
                    // PHOTO_URL is prefixed for display only; strList keeps the unprefixed address
                    // that submit sends.
                    Picasso.with(this).load(Urls.PHOTO_URL + url).placeholder(R.drawable.defult_image)
                            .error(R.drawable.defult_image).into(img);
                    // Inserting at childCount - 1 puts each picture before the last child, keeping
                    // the add button at the end.
                    llImages.addView(img, llImages.getChildCount() - 1);
                }
            }
        }
        ivAdd.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // 只能附一张图：图片栏里除添加按钮外还没有图片时才弹出选择框
                if (llImages.getChildCount() - 1 < 1) {
                    // Existing pictures count too: with one picture from preShow the row has 2
                    // children, 2 - 1 is not below 1, so the toast shows instead of this dialog.
                    cameraDialog = new CameraAlerdialog(this, this);
                    cameraDialog.show();
                } else {
                    showToast("只能选择一张图");
                }
                break;
            case R.id.btn_delete:
                delete();
                break;
            default:
                break;
        }
    }

    /**
     * 上传成功后由 CameraUploadHandler/AlbumUploadHandler 把地址加入 strList、图片加入图片栏。
     */
    @Override
    protected CustomAsyncResponehandler uploadHandler(Bitmap bitmap, boolean fromCamera) {
        // Both handlers behave the same; the flag only picks which class is created for this
        // bitmap.
        if (fromCamera) {
            return new CameraUploadHandler(this, bitmap);
        } else {
            return new AlbumUploadHandler(this, bitmap);
        }
    }

    private void submit() {
        // Stops without sending anything when checkEditText rejects the content field.
        if (!checkEditText(etContent)) {
            return;
        }
        // 带上妙招 id 即为修改
        HttpRequest.getInstance(this).addCoup(getDoctorInfo().getDoctorId(), "2", coupDetail.getKnowledgeDetailsId(),
                etContent.getText().toString(), TextUtils.join(",", strList), coupDetail.getId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // 只有成功才提示并关闭，失败不提示
                        if (baseModel.isStatus()) {
                            showToast("提交成功");
                            // finish() only schedules the close, so the flag below is still set in
                            // this callback.
                            finish();
                            GlobleVariable.isKonwDetails = true;
                        }
                    }

                    // A network failure leaves the screen open with no message.
                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }

    private void delete() {
        // Sends only the doctor id and the tip's id; unsaved edits in the form are not sent.
        HttpRequest.getInstance(this).deleteCoup(getDoctorInfo().getDoctorId(), coupDetail.getId(),
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // 只有成功才提示并关闭，失败不提示
                        if (baseModel.isStatus()) {
                            showToast("删除成功");
                            finish();
                            GlobleVariable.isKonwDetails = true;
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Unlike submit, a failed request is reported here; a false status still
                        // stays silent.
                        showToast("删除失败，网络超时");
                    }
                });
    }

    /**
     * Upload callback tied to one bitmap. On a success status it records the returned "url" and adds
     * the bitmap's view.
     */
    static class CameraUploadHandler extends CustomAsyncResponehandler {

        /**
         * The screen whose strList and image row onSuccess updates.
         */
        final UpdateCoupActivity activity;
        /**
         * The uploaded picture; it is shown only after the server returns a true status.
         */
        final Bitmap bitmap;

        CameraUploadHandler(UpdateCoupActivity activity, Bitmap bitmap) {
            super();
            this.activity = activity;
            this.bitmap = bitmap;
        }

        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // If "url" cannot be read, the empty string is still added, keeping one strList entry
                // per added view.
                String photoId = "";
                try {
                    // getResult must be JSON object text; a parse error or a missing "url" is
                    // caught and logged.
                    photoId = (new JSONObject(baseModel.getResult())).getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.strList.add(photoId);
                activity.AddView(bitmap);
            }
        }

        /**
         * A failed upload adds nothing to strList and no view.
         */
        public void onFailure(Throwable throwable, String s) {
        }
    }

    /**
     * Same handling as the other upload callback: a success status stores the "url" and shows this
     * bitmap.
     */
    static class AlbumUploadHandler extends CustomAsyncResponehandler {

        final UpdateCoupActivity activity;
        final Bitmap bitmap;

        /**
         * Takes the same two values as CameraUploadHandler: the screen to update and the uploaded
         * picture.
         */
        AlbumUploadHandler(UpdateCoupActivity activity, Bitmap bitmap) {
            super();
            this.activity = activity;
            this.bitmap = bitmap;
        }

        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // Stays empty if the JSON lacks "url", yet is still added so strList matches the added
                // views.
                String photoId = "";
                try {
                    photoId = (new JSONObject(baseModel.getResult())).getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The address is added before the view, in the same order as the camera handler.
                activity.strList.add(photoId);
                activity.AddView(bitmap);
            }
        }

        /**
         * Failures are ignored, so neither the list nor the views change.
         */
        public void onFailure(Throwable throwable, String s) {
        }
    }
}
