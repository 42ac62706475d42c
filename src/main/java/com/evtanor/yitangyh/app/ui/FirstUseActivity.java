/*
 * Runs a doctor's first-use profile screen. It shows the saved doctor info and lets the user set
 * name, head photo, hospital, subject and title through popups or other activities, then submits
 * the result to the server. onResume loads the saved DoctorLoginModel into dm once and seeds the
 * selection fields. The click handlers and onActivityResult then update the text views and the
 * values sbjectId, pressionId, hptId and imgPath. A head photo goes from camera or album to a crop
 * activity, is saved to a file and uploaded, and the returned url becomes imgPath;
 * sendSubmitRequest checks the text views, copies the values into dm, posts it, and on success
 * hands dm to updataDocInfo and opens FirstUseInfoActivity.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.Hospital;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.UploadModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CuttingPicturesUtil;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.PopWindowUtils;
import com.evtanor.yitangyh.utils.PopWindowUtils.onViewListener;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FirstUseActivity extends BaseActivity implements OnClickListener {
    /**
     * Bitmap from the latest crop result; it is kept after being shown and saved to a file.
     */
    private Bitmap userPhoto;
    private TitleBar titleBar;
    private CircleImageView imgHead;
    private TextView tvName, tvArea, tvHospital, tvCareer,
            tvCareerTitle;
    private RelativeLayout rlImage, rlName, rlArea, rlHosiptal, rlCareer,
            rlCareerTitle;
    /**
     * sbjectId is a 0-based index into R.array.study and is sent as is. pressionId is a 0-based
     * index into R.array.study_name and is sent plus one.
     */
    private int sbjectId, pressionId;
    /**
     * Stays null until a hospital is picked from the server list. While it is null, submit leaves
     * the hospital id that dm already holds.
     */
    private String hptId;
    private Button btnNext;
    /**
     * Null until the first onResume, so it serves both as the guard for the one-time load and as
     * the object sent on submit.
     */
    private DoctorLoginModel dm;
    /**
     * Photo value sent on submit: either the saved photo, which onResume loads by appending it to
     * Urls.PHOTO_URL, or the url from the upload response.
     */
    private String imgPath, hosiptalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_use);
        // initView must run before bindView, because bindView sets listeners on the views that
        // initView looks up. Both finish before onResume writes to the text views.
        initView();
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after the camera, album and crop
        // activities. Only the first run, while dm is still null, loads dm and sets sbjectId,
        // pressionId and imgPath from the saved doctor info whenever those saved values are non-empty.
        if (dm != null) {
            return;
        }
        dm = getDoctorInfo();
        if (!StringUtils.isEmpty(dm.getDoctorName())) {
            tvName.setText(dm.getDoctorName());
        }
        if (!StringUtils.isEmpty(dm.getHospitalName())) {
            tvHospital.setText(dm.getHospitalName());
        }
        String[] stringArray = getResources().getStringArray(R.array.study);
        String subject_id = dm.getSubject_id();
        if (!StringUtils.isEmpty(subject_id)) {
            // subject_id is stored as a 0-based index straight into R.array.study. For example,
            // "2" shows stringArray[2] and sets sbjectId to 2.
            tvCareer.setText(stringArray[Integer.parseInt(subject_id)]);
            sbjectId = Integer.parseInt(subject_id);
        }
        String[] studys = getResources().getStringArray(R.array.study_name);
        String profession = dm.getProfession();
        if (!StringUtils.isEmpty(profession)) {
            // profession is stored 1-based: "3" gives rep 2, shows studys[2] and sets pressionId
            // to 2. sendSubmitRequest adds the 1 back.
            int rep = Integer.parseInt(profession)-1;
            tvCareerTitle.setText(studys[rep]);
            pressionId = rep;
        }
        if (!StringUtils.isEmpty(dm.getPhoto())) {
            Picasso.with(getApplicationContext())
                    .load(Urls.PHOTO_URL + dm.getPhoto())
                    .into(imgHead);
            // imgPath keeps the stored value rather than the full url, so an unchanged photo is
            // submitted in the same form it was saved.
            imgPath = dm.getPhoto();
        }
        
    }

    private void bindView() {
        titleBar.setTitle("首次使用");
        rlImage.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        rlHosiptal.setOnClickListener(this);
        rlCareer.setOnClickListener(this);
        rlCareerTitle.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * 控件获取
     */
    private void initView() {
        titleBar = (TitleBar) getView(R.id.first_title);
        imgHead = (CircleImageView) getView(R.id.img_at);
        tvName = (TextView) getView(R.id.tvName);
        tvArea = (TextView) getView(R.id.tvArea);
        tvHospital = (TextView) getView(R.id.tvHospital);
        tvCareer = (TextView) getView(R.id.tvCareer);
        tvCareerTitle = (TextView) getView(R.id.tvCareerTitle);
        rlImage = (RelativeLayout) getView(R.id.rl_icon);
        rlName = (RelativeLayout) getView(R.id.rlName);
        rlArea = (RelativeLayout) getView(R.id.rlArea);
        rlHosiptal = (RelativeLayout) getView(R.id.rlHosiptal);
        rlCareer = (RelativeLayout) getView(R.id.rlCareer);
        rlCareerTitle = (RelativeLayout) getView(R.id.rlCareerTitle);
        btnNext = (Button) getView(R.id.btnNext);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlName:
                // Sure copies the text into tvName and closes the popup only when checkEditText
                // accepts the field; otherwise the popup stays open. Cancel closes it without
                // changing anything.
                PopWindowUtils.getInstance().showEditTextPop(this, rlName, "请填写真实姓名", new onViewListener() {
                    @Override
                    public void getView(PopupWindow pop, View view) {
                        final   EditText edtext = (EditText) view.findViewById(R.id.popEdit);
                        Button btnSure = (Button) view.findViewById(R.id.popSure);
                        Button btnCancle = (Button) view.findViewById(R.id.popCanlce);
                        btnSure.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkEditText(edtext)) {
                                    tvName.setText(edtext.getText().toString());
                                    pop.dismiss();
                                }
                            }
                        });
                        btnCancle.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pop.dismiss();
                            }
                        });
                    }
                });

                break;
            case R.id.rl_icon:
                // The camera/album chooser opens only when isSDCardExisd returns true; otherwise a
                // toast is shown instead.
                if (CuttingPicturesUtil.isSDCardExisd()) {
                    PopWindowUtils.getInstance().showListPopWindow(this, this, imgHead, new onViewListener() {
                        @Override
                        public void getView(final PopupWindow pop, View view) {
                            ListView listview = (ListView) view;
                            PopListAdapter adapter = new PopListAdapter(FirstUseActivity.this, getResources().getStringArray(R.array.pictures));
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            listview.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    // Row 0 launches the camera with request 121 and row 1 the
                                    // album with request 123. Any other row does nothing and
                                    // leaves the popup open. Both codes lead to the crop step in
                                    // onActivityResult.
                                    switch (position) {
                                        case 0:
                                            // 相机拍照
                                            CuttingPicturesUtil.takePhoto(FirstUseActivity.this, 121);
                                            pop.dismiss();
                                            break;
                                        case 1: // 相册
                                            pop.dismiss();
                                            CuttingPicturesUtil.searhcAlbum(FirstUseActivity.this, 123);
                                            break;
                                        default:

                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showToast(getString(R.string.sdcard_not_exsit));
                }
                break;
            case R.id.btnNext:
                sendSubmitRequest();
                break;
            case R.id.rlHosiptal:
                // The hospital list is fetched from the server on every tap of the row. The popup
                // opens only from onSuccess, so a failed request just shows the error text.
                HttpRequest.getInstance(this).getAllHospitalList(new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {

                        String result = baseModel.getResult();
                        final List<Hospital> hospitals = JsonUtil.convertJsonToList(result, Hospital.class);
                        List<String> list = new ArrayList<>();
                        for (Hospital h : hospitals) {
                            list.add(h.getTitle());
                        }
                        // arr is filled in the same order as hospitals, so a clicked position
                        // indexes both lists. For example, position 2 shows arr[2] and takes the
                        // id of hospitals.get(2).
                        final String[] arr = new String[list.size()];

                        for (int i = 0; i < list.size(); i++) {
                            arr[i] = list.get(i);
                        }

                        PopWindowUtils.getInstance().
                                showListPopWindow(FirstUseActivity.this, FirstUseActivity.this, rlCareer, new onViewListener() {
                                    @Override
                                    public void getView(final PopupWindow pop, View view) {
                                        ListView listview = (ListView) view;
                                        PopListAdapter adapter = new PopListAdapter(FirstUseActivity.this, arr);
                                        listview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        listview.setOnItemClickListener(new OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                tvHospital.setText(arr[position] + "");
                                                hptId = hospitals.get(position).getId();
                                                pop.dismiss();
                                            }

                                        });
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast(content);
                    }
                });

                break;
            case R.id.rlCareer:
                PopWindowUtils.getInstance().
                        showListPopWindow(this, this, rlCareer, new onViewListener() {
                            @Override
                            public void getView(final PopupWindow pop, View view) {
                                ListView listview = (ListView) view;
                                PopListAdapter adapter = new PopListAdapter(FirstUseActivity.this, getResources().getStringArray(R.array.study));
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        tvCareer.setText(getResources().getStringArray(R.array.study)[position]);
                                        // The position is stored unchanged, matching how onResume
                                        // reads subject_id as a direct index.
                                        sbjectId = position;
                                        pop.dismiss();
                                    }
                                });
                            }
                        });
                break;
            case R.id.rlCareerTitle:
                PopWindowUtils.getInstance().
                        showListPopWindow(this, this, rlCareerTitle, new onViewListener() {
                            @Override
                            public void getView(final PopupWindow pop, View view) {
                                ListView listview = (ListView) view;
                                PopListAdapter adapter = new PopListAdapter(FirstUseActivity.this, getResources().getStringArray(R.array.study_name));
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        tvCareerTitle.setText(getResources().getStringArray(R.array.study_name)[position]);
                                        // The position is kept 0-based here and converted to the
                                        // 1-based profession value only at submit.
                                        pressionId = position;
                                        pop.dismiss();
                                    }
                                });
                            }
                        });
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes used here: 121 camera, 122 crop, 123 album, 1001 area picker.
        switch (requestCode) {
            case 121: {
                // This leaves only when data is null and the result is also not OK. A RESULT_OK
                // with null data still goes on, because the crop reads the photo from the file at
                // USERPHOTO_DIR + USERPHOTO_NAME rather than from data.
                if (data == null && resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(GlobleConstant.USERPHOTO_DIR
                        + GlobleConstant.USERPHOTO_NAME);
                startActivityForResult(CuttingPicturesUtil.startPhotoZoom(this,
                        Uri.fromFile(temp)), 122);
                break;
            }
            case 122: {
                Log.e("REGISTER", "start zoom");
                // Unlike the camera case, either a null data or a non-OK result stops here, since
                // the bitmap is read from data's extras.
                if (data == null || resultCode != RESULT_OK) {
                    break;
                }
                // The crop result carries the cropped image as a Bitmap under the "data" extra. It
                // is shown right away, written to USERPHOTO_DIR + USERPHOTO_NAME, then uploaded
                // from that file.
                userPhoto = data.getExtras().getParcelable("data");
                imgHead.setImageBitmap(userPhoto);
                try {
                    // If saving throws IOException, the upload is skipped and imgPath stays as it
                    // was, even though the new bitmap is already on screen.
                    FileUtils.saveBitmapToPath(userPhoto, GlobleConstant.USERPHOTO_DIR, GlobleConstant.USERPHOTO_NAME);
                    // 上传图片
                    upLoadImg();
                } catch (IOException e) {
                    Log.e("REGISTER", e.toString());
                    e.printStackTrace();
                }
                break;
            }
            case 123:// 相册
                if (data == null || resultCode != RESULT_OK) {
                    break;
                } else {
                    // The chosen image's Uri goes straight into the crop with request 122, so the
                    // album path joins the camera path from this point.
                    Uri selectPhoto = data.getData();
                    startActivityForResult(CuttingPicturesUtil.startPhotoZoom(this, selectPhoto),
                            122);
                }
                break;
            case 1001:
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String provinceId = data.getStringExtra("provinceId");
                String cityId = data.getStringExtra("cityId");
                String areaId = data.getStringExtra("areaId");
                String cityname = data.getStringExtra("cityname");
                // Of the extras read above, only the city is shown in tvArea.
                tvArea.setText(city);
                break;

            default:
                break;
        }

        // super is called after the switch so the base class still sees every result, including
        // ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     */
    private void upLoadImg() {
        File file = new File(GlobleConstant.USERPHOTO_DIR
                + GlobleConstant.USERPHOTO_NAME);
        // File.length returns 0 for a missing or empty file. In that case imgPath falls back to
        // the saved photo from getDoctorInfo.
        if (file.length() > 0) {
            HttpRequest.getInstance(this).upLoadPicRequest(file, new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    // The upload is asynchronous, so imgPath changes only when this response
                    // arrives, and a submit made before then sends the previous value. If the
                    // result cannot be parsed into UploadModel, the server message is shown and
                    // imgPath is left as it was.
                    UploadModel model = JsonUtil.convertJsonToObject(baseModel.getResult(), UploadModel.class);
                    if (model == null) {
                        showToast(baseModel.getMsg());
                        return;
                    }
                        imgPath = model.getUrl();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    showToast(content);
                }
            });
        } else {
            imgPath = getDoctorInfo().getPhoto();
        }
    }

    /**
     * 提交信息
     */
    private void sendSubmitRequest() {
        final String inputdocName = tvName.getText().toString();
        // Fields are written into dm as each check passes. An early return leaves the earlier ones
        // set on dm.
        dm.setDoctorId(getDoctorInfo().getDoctorId());
        // Checks run in the order name, hospital, subject, title. The first empty text view shows
        // its own toast and stops the submit.
        if (checkTextView(tvName)) {
            dm.setDoctorName(inputdocName);
        } else {
            showToast("请填写姓名");
            return;
        }
        if (checkTextView(tvHospital)) {
            dm.setHospitalName(tvHospital.getText().toString());
            // A null hptId means no hospital was picked on this screen. dm then keeps the hospital
            // id loaded in onResume, while the hospital name is still taken from tvHospital.
            if (hptId != null) {
                dm.setHospitalId(hptId);
            }
        } else {
            showToast("请选择医院");
            return;
        }
        if (checkTextView(tvCareer)) {
            dm.setSubject_id(sbjectId + "");
        } else {
            showToast("请选择学科");
            return;
        }
        if (checkTextView(tvCareerTitle)) {
            // pressionId 2 is sent as "3", the same 1-based form that onResume reads back.
            dm.setProfession(pressionId + 1 +"");
            dm.setProfessionLabel(tvCareerTitle.getText().toString());
        } else {
            showToast("请选择职称");
            return;
        }
        // The photo is whatever imgPath holds at this moment. It can be null when there was no
        // saved photo and no upload has completed.
        dm.setPhoto(imgPath);

        HttpRequest.getInstance(this).updataDocInfo(dm, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // On a true status, the refresh flag is set, dm is passed to updataDocInfo, and
                // the next screen opens. Otherwise the response code is shown as a toast.
                if (baseModel != null && baseModel.isStatus()) {
                    GlobleVariable.refreshMine = true;
                    updataDocInfo(dm);
                    jump2Activity(null, FirstUseInfoActivity.class);
                } else {
                    showToast(baseModel.getCode() + "");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });

    }

    /**
     * Adapter over a fixed string array; the context argument is not stored. The item id equals
     * the position, which the click handlers rely on when they use position as an array index.
     */
    class PopListAdapter extends BaseAdapter {
        String[] strs;
        public PopListAdapter(Context context, String[] strs) {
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
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view, and every row, new or
                // reused, has its text set to the string at its position.
                convertView = getLayoutInflater().inflate(R.layout.adapter_poplist, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.popListText);
            tv.setText(strs[position]);
            return convertView;
        }

    }
}
