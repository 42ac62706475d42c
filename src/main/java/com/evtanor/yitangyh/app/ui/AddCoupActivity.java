/*
 * Page for writing a tip on a knowledge article. It reads the article id and title from the launch
 * extras and lets the doctor attach at most one picture through CoupPhotoActivity's camera and
 * album flow. Each picture is uploaded first; the upload handler records the returned url in
 * strList and adds the bitmap to the image strip. Submitting joins strList with commas and sends
 * it with the doctor id and article id; on success it flags the detail page to reload and closes.
 */
package com.evtanor.yitangyh.app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CameraAlerdialog;
import com.evtanor.yitangyh.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说我的妙招：对一篇知识文章写妙招，文字加一张图片。
 * Bundle "knowledgeId"（文章 id）、"strtitle"（文章标题，可含 HTML）。
 */
public class AddCoupActivity extends CoupPhotoActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView tvTitle;
    private EditText etContent;
    /** 图片栏：已选图片在前，最后一个子控件是添加按钮 */
    private String knowledgeId;
    private String strTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coup);
        initViews();
        bindViews();
    }

    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the page must be started with a bundle.
        knowledgeId = bundle.getString("knowledgeId");
        // The title is read with getSerializable, which also returns a String stored with
        // putString.
        strTitle = (String) bundle.getSerializable("strtitle");
        titleBar = (TitleBar) getView(R.id.titleBar);
        tvTitle = (TextView) getView(R.id.tv_title);
        etContent = (EditText) getView(R.id.et_content);
        // llImages and ivAdd are inherited fields; they must be set here before bindViews attaches
        // the click listener.
        llImages = (LinearLayout) getView(R.id.ll_images);
        ivAdd = (ImageView) getView(R.id.iv_add);
    }

    public void bindViews() {
        titleBar.setTitle("说说我的妙招");
        titleBar.setBackBtn2FinishPage(this);
        // The right button of the title bar posts the tip.
        titleBar.setRightText("发表", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                submit();
            }
        });
        if (!StringUtils.isEmpty(strTitle)) {
            // The title may hold HTML markup, which fromHtml renders as styled text; an empty
            // title leaves the layout's own text.
            tvTitle.setText(Html.fromHtml(strTitle));
        }
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // 只能附一张图：图片栏里除添加按钮外还没有图片时才弹出选择框
                if (llImages.getChildCount() - 1 < 1) {
                    cameraDialog = new CameraAlerdialog(this, this);
                    cameraDialog.show();
                } else {
                    showToast("只能选择一张图");
                }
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
        // Both handlers do the same work; the flag only picks which class receives the upload
        // response.
        if (fromCamera) {
            return new CameraUploadHandler(this, bitmap);
        } else {
            return new AlbumUploadHandler(this, bitmap);
        }
    }

    private void submit() {
        // An empty text shows the input's hint as a toast and stops; no picture is required.
        if (!checkEditText(etContent)) {
            return;
        }
        // With no picture TextUtils.join gives an empty string, and urls a and b would give "a,b";
        // getDoctorInfo must return a stored doctor here.
        HttpRequest.getInstance(this).addCoup(getDoctorInfo().getDoctorId(), "2", knowledgeId,
                etContent.getText().toString(), TextUtils.join(",", strList), null, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A false status shows the server's message, and a null model shows
                        // nothing.
                        if (baseModel != null && baseModel.isStatus()) {
                            showToast("发表成功");
                            // 返回知识详情时重新加载妙招列表
                            GlobleVariable.isKonwDetails = true;
                            finish();
                        } else if (baseModel != null) {
                            showToast(baseModel.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Every transport failure is reported with the same timeout text.
                        showToast("发表失败，网络超时");
                    }
                });
    }

    /**
     * Static nested handler that holds an explicit reference to the activity it updates when an
     * upload succeeds.
     */
    static class CameraUploadHandler extends CustomAsyncResponehandler {
        final AddCoupActivity activity;
        final Bitmap bitmap;


        CameraUploadHandler(AddCoupActivity activity,Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {

            // Nothing is added when status is false, and onFailure does nothing.
            if (baseModel.isStatus()) {
                String picUrl = "";
                // If the result is not JSON or lacks "url", an empty string is still added and the
                // image still shown.
                try {
                    // The result is expected to be a JSON object string that carries a "url"
                    // field.
                    JSONObject obj = new JSONObject(baseModel.getResult());
                    picUrl = obj.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Submit later sends every entry in strList, so each successful upload adds
                // exactly one entry.
                activity.strList.add( picUrl);
                activity.AddView(bitmap);
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    }

    /**
     * Same logic as CameraUploadHandler, used for pictures picked from the album.
     */
    static class AlbumUploadHandler extends CustomAsyncResponehandler {
        final AddCoupActivity activity;
        final Bitmap bitmap;

        AlbumUploadHandler(AddCoupActivity activity,Bitmap bitmap){
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            // Nothing is added when status is false, and onFailure does nothing.
            if (baseModel.isStatus()) {
                String picUrl = "";
                // If the result is not JSON or lacks "url", an empty string is still added and the
                // image still shown.
                try {
                    JSONObject obj = new JSONObject(baseModel.getResult());
                    picUrl = obj.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.strList.add( picUrl);
                activity.AddView(bitmap);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    }
}
