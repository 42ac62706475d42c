/*
 * Shows the signed-in doctor's profile from getDoctorInfo() and lets the user change the avatar,
 * area, hospital, subject and title through popups and child activities. Those edits only change
 * the text views. sendSubmitRequest copies the views into the model dm and sends it, and it is
 * reached only after a new avatar has been cropped. The avatar path runs from onClick to the
 * camera (121) or album (123). onActivityResult sends either one to the crop screen (122), whose
 * bitmap is saved to the USERPHOTO file and uploaded by upLoadImg. The returned URL goes into
 * imgPath before submission, and on server success the cached info is refreshed and the page
 * closes.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.UploadModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.CuttingPicturesUtil;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.PopWindowUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.CityChoseDialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{
    private TitleBar titleBar;
    private CircleImageView imgHead;
    private TextView tvName,tvHospital,tvCareer,tvCareerTitle,tvArea,tv_status;
    private View rlName,rlArea,rlCareer,rlCareerTitle,rlHosiptal;
    private LinearLayout ll_atInfo;
    /**
     * Entries of the study array, indexed by the numeric subject_id when the page opens.
     */
    private String[] subject;
    /**
     * Loaded once in initViews, then overwritten field by field in sendSubmitRequest and handed
     * both to the server and to updataDocInfo.
     */
    private DoctorLoginModel dm;
    /**
     * Photo path sent with the profile: the uploaded URL, or the existing photo when there is no
     * saved file to upload.
     */
    private String imgPath;
    /**
     * Bitmap returned by the crop screen (request 122), shown in imgHead and written to the
     * USERPHOTO file.
     */
    private Bitmap userPhoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        // Every field used later by onClick and onActivityResult is assigned here, so this must
        // run before any click or result arrives.
        initViews();
    }

    private void initViews(){
        subject = getResources().getStringArray(R.array.study);
        // dm must be non-null; each following dm call dereferences it.
        dm = getDoctorInfo();
        tvName = (TextView) getView(R.id.tvName);
        tv_status = (TextView) getView(R.id.tv_status);
        tvName.setText(CommonUtils.getTextString(dm.getDoctorName()));
        tvArea = (TextView) getView(R.id.tvArea);
        tvHospital = (TextView) getView(R.id.tvHospital);
        tvHospital.setText(CommonUtils.getTextString(dm.getHospitalName()));
        tvCareer = (TextView) getView(R.id.tvCareer);
        // subject_id is a string index into the study array: "2" shows the third entry, while a
        // non-numeric or out-of-range value throws.
        if(dm.getSubject_id() != null){
            tvCareer.setText(subject[Integer.valueOf(dm.getSubject_id())]);
        }
        tvCareerTitle = (TextView) getView(R.id.tvCareerTitle);
        tvCareerTitle.setText(CommonUtils.getTextString(dm.getProfessionLabel()));
        rlName = getView(R.id.rlName);
        rlArea = getView(R.id.rlArea);
        rlHosiptal = getView(R.id.rlHosiptal);
        rlCareer = getView(R.id.rlCareer);
        rlCareerTitle = getView(R.id.rlCareerTitle);
        rlArea.setOnClickListener(this);
        rlHosiptal.setOnClickListener(this);
        rlCareer.setOnClickListener(this);
        rlCareerTitle.setOnClickListener(this);
        imgHead = (CircleImageView) getView(R.id.img_at);
        // The avatar URL is PHOTO_URL plus the stored photo path; defult_image covers both loading
        // and failed loads.
        Picasso.with(this).load(Urls.PHOTO_URL+dm.getPhoto()).placeholder(R.drawable.defult_image).error(R.drawable.defult_image).into(imgHead);
        imgHead.setOnClickListener(this);
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.personalInfo_title));
        titleBar.setBackBtn(new TitleBar.OnLeftClickLinstener() {
            @Override
            public void onclick() {
                finish();
            }
        });
        titleBar.setBackBtn2FinishPage(this);
        ll_atInfo = (LinearLayout) getView(R.id.ll_atInfo);
        ll_atInfo.setOnClickListener(this);
        
        // Uses the mapping noted in onClick: 1 shows the verified label, 2 the pending label, and
        // any other value the unverified label.
        int status = dm.getVerifyStatus();
        if(status == 1){
            tv_status.setText("已认证");
        }else if(status == 2){
            tv_status.setText("认证中");
        }else{
            tv_status.setText("未认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_at:
            // The picker opens only with external storage present, because both the camera and
            // crop steps go through the file at USERPHOTO_DIR.
            if(CuttingPicturesUtil.isSDCardExisd()){
                PopWindowUtils.getInstance().showListPopWindow(this, this, imgHead, new PopWindowUtils.onViewListener() {
                    @Override
                    public void getView(final PopupWindow pop,View contentView) {
                        ListView listview = (ListView) contentView;
                        PopListAdapter adapter = new PopListAdapter(PersonalInfoActivity.this,getResources().getStringArray(R.array.pictures));
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                                // Positions follow the order of the pictures array: 0 is the
                                // camera with code 121 and 1 is the album with code 123;
                                // onActivityResult matches on these codes.
                                switch (position) {
                                case 0:
                                    CuttingPicturesUtil.takePhoto(PersonalInfoActivity.this,121);
                                    pop.dismiss();
                                    break;
                                case 1:
                                    pop.dismiss();
                                    CuttingPicturesUtil.searhcAlbum(PersonalInfoActivity.this,123);
                                    break;

                                default:
                                    break;
                                }
                            }
                        });
                    }
                });
            }else{
                showToast(getString(R.string.sdcard_not_exsit));
            }
            break;
        case R.id.rlArea:
            // Result code 1001 is handled in onActivityResult, which writes the chosen city into
            // tvArea; the two flags are simply passed to CityChoseDialog.
            Intent intent = new Intent(this,CityChoseDialog.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAll", true);
            bundle.putBoolean("isAllCity", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);
            break;
        case R.id.rlHosiptal:
            PopWindowUtils.getInstance().showEditTextPop(this, rlHosiptal, new PopWindowUtils.onViewListener() {
                @Override
                public void getView(final PopupWindow pop,View view) {
                    final EditText edtext = (EditText) view.findViewById(R.id.popEdit);
                    Button btnSure = (Button) view.findViewById(R.id.popSure);
                    Button btnCancle= (Button) view.findViewById(R.id.popCanlce);
                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup closes only when checkEditText accepts the input; the text
                            // reaches the server only on the next submit.
                            if(checkEditText(edtext)){
                                tvHospital.setText(edtext.getText().toString());
                                pop.dismiss();
                            }
                        }
                    });
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                        }
                    });
                }
            });
            break;
        case R.id.rlCareer:
            PopWindowUtils.getInstance().showListPopWindow(this, this, rlCareer, new PopWindowUtils.onViewListener() {
                @Override
                public void getView( final PopupWindow pop,View contentView) {
                    ListView listview = (ListView) contentView;
                    PopListAdapter adapter = new PopListAdapter(PersonalInfoActivity.this,getResources().getStringArray(R.array.study));
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The adapter and this lookup use the same study array, so position is
                            // always a valid index.
                            tvCareer.setText(getResources().getStringArray(R.array.study)[position]);
                            pop.dismiss();
                        }
                    });
                }
            });
            break;
        case R.id.rlCareerTitle:
            PopWindowUtils.getInstance().showListPopWindow(this, this, rlCareerTitle, new PopWindowUtils.onViewListener() {
                @Override
                public void getView(final PopupWindow pop, View view) {
                    ListView listview = (ListView) view;
                    PopListAdapter adapter = new PopListAdapter(PersonalInfoActivity.this,getResources().getStringArray(R.array.study_name));
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // Only the label is stored here; sendSubmitRequest turns it back into
                            // an index.
                            tvCareerTitle.setText(getResources().getStringArray(R.array.study_name)[position]);
                            pop.dismiss();
                        }
                    });
                }
            });
            break;
        // This row never opens an editor; it only shows a toast chosen by verification status.
        case R.id.ll_atInfo:
            //--认证状态（0:未认证 1:已认证   2:认证中）--
            int status = dm.getVerifyStatus();
            if(status == 1){
                showToast("已验证,暂不可修改");
            }else if(status == 2){
                showToast("等待审核");
            }else{
                showToast("暂不可修改");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 121:
            // 如果拍照成功
            if (data != null || resultCode == RESULT_OK) {
                File temp = new File(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME);
                startActivityForResult(CuttingPicturesUtil.startPhotoZoom(this,Uri.fromFile(temp)), 122);
            }
            break;
        case 122: // 如果剪切程序完成，显示完整的头像
            Log.e("REGISTER", "start zoom");
            // A cancelled crop gives no usable data, so both checks guard the extras read below.
            if (data != null && resultCode == RESULT_OK) {
                // bitmap就是我们选择或拍照图片
                userPhoto = data.getExtras().getParcelable("data");
                imgHead.setImageBitmap(userPhoto);
                // The cropped bitmap is written to USERPHOTO_DIR first, then upLoadImg reads it.
                try {
                    // The save must come before upLoadImg, which decides by the file's length; on
                    // IOException nothing is uploaded and the new image stays on screen only.
                    FileUtils.saveBitmapToPath(userPhoto,GlobleConstant.USERPHOTO_DIR,GlobleConstant.USERPHOTO_NAME);
                    upLoadImg();
                     } catch (IOException e1) {
                     Log.e("REGISTER", e1.toString());
                     e1.printStackTrace();
                     }
            }
            break;

        case 123: // 如果是打开相册程序拿到一张头像，进行裁剪
            if (data != null && resultCode == RESULT_OK) {
                // The album result's URI is cropped with the same code 122, so camera and album
                // both converge on one handler.
                startActivityForResult(CuttingPicturesUtil.startPhotoZoom(this,data.getData()), 122);
            }
            break;
        case 1001:
            // A dismissed city picker returns no intent, which leaves the area text unchanged.
            if (data == null) {
                break;
            }
            data.getStringExtra("province");
            String city = data.getStringExtra("city");
            data.getStringExtra("provinceId");
            data.getStringExtra("cityId");
            data.getStringExtra("areaId");
            data.getStringExtra("cityname");
            // Only the "city" extra is shown; the area row is not part of the submitted model.
            tvArea.setText(city);
            break;

        default:
            break;
        }
        // Runs for every request code after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Minimal list adapter for the popups: one row per string in strs, with the position doubling
     * as the item id.
     */
    class PopListAdapter extends BaseAdapter{
        String[] strs;
        public PopListAdapter(Context cxt,String[] strs){
            this.strs = strs;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and only its text is replaced.
            if(convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.adapter_poplist, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.popListText);
            tv.setText(strs[position]);
            return convertView;
        }

    }

    /**
     * File.length() is 0 for a missing or empty file, so that case skips the upload and resubmits
     * the current photo path.
     */
    private void upLoadImg(){
        File file = new File(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME);
        if(file.length()>0){
            HttpRequest.getInstance(this).upLoadPicRequest(file,new CustomAsyncResponehandler(){
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    // If the result cannot be parsed into an UploadModel, the server message is
                    // shown and no profile submit follows.
                    UploadModel um = JsonUtil.convertJsonToObject(baseModel.getResult(), UploadModel.class);
                    if (um == null) {
                        showToast(baseModel.getMsg());
                        return;
                    }
                    imgPath = um.getUrl();
                    // The submit is chained inside the upload callback so imgPath holds the new
                    // URL before dm.setPhoto reads it.
                    sendSubmitRequest();
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    showToast(content);
                }
            });
        }else{
            imgPath = getDoctorInfo().getPhoto();
            sendSubmitRequest();
        }

    }

    private void sendSubmitRequest(){
        // The id always comes from the current cached info, not from any edited field.
        dm.setDoctorId(getDoctorInfo().getDoctorId());
        if(checkTextView(tvName)){
            dm.setDoctorName(tvName.getText().toString());
        }
        if(checkTextView(tvHospital)){
            dm.setHospitalName(tvHospital.getText().toString());
        }
        if(checkTextView(tvCareer)){
            dm.setOccupation(tvCareer.getText().toString());
        }
        if(checkTextView(tvCareerTitle)){
            // The label is mapped back to its position, and the sent value is one-based. For
            // example, a match at index 2 is sent as "3", and no match leaves 0, sent as "1"; with
            // duplicate labels the last match wins.
            String[] strs = getResources().getStringArray(R.array.study_name);
            int profession = 0;
            for (int i = 0; i < strs.length; i++) {
                if(tvCareerTitle.getText().toString().equals(strs[i])){
                    profession = i;
                }
            }
            dm.setProfession(profession+1+"");
        }
        dm.setPhoto(imgPath);
        HttpRequest.getInstance(this).updataDocInfo(dm,new CustomAsyncResponehandler(){
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // The refresh flag, the cached-info update and finish run only after the server
                // accepts the update; a failure only shows the error text.
                GlobleVariable.refreshMine = true;
                updataDocInfo(dm);
                finish();
            }
            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });
    }
}
