/*
 * Shows the profile of a doctor the signed-in doctor is already bound to, and lets them chat, send
 * a flower or unbind. The screen is filled at once from the serialized friend passed in the
 * intent, then two requests run in parallel: one marks the flower button if a flower was already
 * sent, and one loads the full Doctor into dt. Every action except the first fill reads dt, so
 * each click handler checks it for null first. Unbinding runs as confirmation dialog, then
 * deleteFriends, then handler, which updates the app-wide doctor list and the on-screen state.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.model.AndDoctorFriends;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.CommonAlerDialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

public class DoctorFirendsDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView photo;
    private TextView name;
    private TextView rename;
    private TextView signature;
    private TextView hospital;
    private TextView btn_talk , tv_zc , tv_friends , tv_flower;
    private TitleBar titleBar;

    private DoctorLoginModel dm;
    private LinearLayout ll_buttom;
    private AndDoctorFriends.ChildEntity childEntity;
    private Object doctorDetails;
    private CommonAlerDialog commonAlerDialog;
    private CommonAlerDialog alerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must find the views before bindView writes to them, and
        // bindView must set childEntity before initFlower and getDoctorDetails read its ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctordetail_layout);
        initView();
        bindView();
        initFlower();
        getDoctorDetails();
    }

    /**
     * Only ever set to false here, when the unbind completes in handler.
     */
    private boolean isBind= false;
    private void bindView() {
        // Requires an extras bundle with a Serializable "data" entry; without extras the
        // getSerializable call fails before any view is filled.
        childEntity = (AndDoctorFriends.ChildEntity) getIntent().getExtras()
                .getSerializable("data");
        initData();
        tv_friends.setBackgroundResource(R.drawable.dd_press_icon);
        btn_talk.setText(getString(R.string.bind_talk));
        // Delegates to the friends button so the title action and the button open the same
        // confirmation dialog.
        titleBar.setRightText("解除", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                tv_friends.performClick();
            }
        });
    }

    private void initView() {
        // The signed-in doctor; its id is the sender side of the flower, friend-removal and
        // flower-status requests.
        dm = getDoctorInfo();
        titleBar = (TitleBar) getView(R.id.titlebar);
        titleBar.setTitle(getResources().getString(R.string.dotordel));
        titleBar.setBackBtn2FinishPage(this);
        photo = (CircleImageView) getView(R.id.avatar);
        name = (TextView) getView(R.id.name);
        rename = (TextView) getView(R.id.rename);
        signature = (TextView) getView(R.id.signature);
        hospital = (TextView) getView(R.id.hospital);
        btn_talk = (TextView) getView(R.id.btn_talk);
        ll_buttom = (LinearLayout) getView(R.id.ll_buttom);
        tv_zc = (TextView) getView(R.id.tv_zc);
        tv_friends = (TextView) getView(R.id.tv_friends);
        tv_flower = (TextView) getView(R.id.tv_flower);

        tv_friends.setOnClickListener(this);
        tv_flower.setOnClickListener(this);
        // Tapping the bottom bar opens the chat; see the ll_buttom case in onClick.
        ll_buttom.setOnClickListener(this);
    }

    /**
     * Leaves the views untouched when no friend was passed; the avatar loads only when a photo
     * path exists, which is appended to Urls.IMAGE_URL.
     */
    public void initData() {
        if (childEntity != null) {
            name.setText(childEntity.getDoctorName());
            rename.setText(childEntity.getProfessionLabel());
            signature.setText(childEntity.getSubjectName());
            hospital.setText(childEntity.getHospitalName());
            if (childEntity.getPhoto() != null) {
                Picasso.with(this).load(Urls.IMAGE_URL + childEntity.getPhoto()).into(photo);
            }
        }
    }
    /**
     * Asks whether the signed-in doctor has already sent this friend a flower. The reply's
     * "status" field is parsed as an int, and any non-zero value shows the pressed background: "1"
     * marks it, "0" leaves it. Parse errors are caught and printed, and network failures are
     * ignored.
     */
    private void initFlower() {
        String id = childEntity.getId();
        String userId = dm.getDoctorId();
        HttpRequest.getInstance(this).getuserIsFlower(id, userId, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    String result = baseModel.getJson();
                    try {
                        if (!StringUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            String status = obj.getString("status");
                            if (!StringUtils.isEmpty(status) && Integer.parseInt(status) != 0) {
                                tv_flower.setBackgroundResource(R.drawable.dd_right_press_icon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_buttom:
                //聊天
                if(dt != null)
                {
                Intent intent = new Intent(DoctorFirendsDetailActivity.this, ChatActivity.class);
                intent.putExtra("userId",dt.getMobile());
                intent.putExtra("tagUser", dt.getUserName());
                Bundle bundle = new Bundle();
                // Carries both sides of the conversation: the signed-in doctor's mobile, photo and
                // name from getDoctorInfo, and the target's from dt.
                HXContecter hx = new HXContecter();
                hx.setUserMobile(getDoctorInfo().getMobile());
                hx.setPhoto(getDoctorInfo().getPhoto());
                hx.setNickName(getDoctorInfo().getDoctorName());
                hx.setTargetNickName(dt.getDoctorName());
                hx.setTargetMobile(dt.getMobile());
                hx.setTargetPhoto(dt.getPhoto());
                bundle.putSerializable("hxcontacter", hx);
                intent.putExtras(bundle);
                startActivity(intent);
                }
                break;
            case R.id.tv_friends:
                //管理糖友
                commonAlerDialog = new CommonAlerDialog(getString(R.string.bind_tis_delete), DoctorFirendsDetailActivity.this, new CommonAlerDialog.CommonDialogListener() {
                    @Override
                    public void onCammerDialogItemListener(int res) {
                        switch (res) {
                            case R.id.countersign:
                                // Only the confirm button acts; if the details are not loaded yet,
                                // the dialog just closes without a request.
                                if (dt != null) {
                                    deleteFriends(dt);
                                }
                                commonAlerDialog.dismiss();
                                break;
                        }
                    }
                });
                commonAlerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commonAlerDialog.show();
                break;
            case R.id.tv_flower:
                //花朵
                if (dt == null) {
                    break;
                }
                // Sends a flower from the signed-in doctor (dm) to the loaded friend (dt).
                HttpRequest.getInstance(this).toFlower(dm.getDoctorId(), dt.getId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if(baseModel !=null && baseModel.isStatus())
                        {
                            // The count shown is dt's loaded count plus one, computed locally; for
                            // example, 5 received shows 6. dt itself is not changed.
                            tv_flower.setText("收到鲜花 (" + (dt.getFlowerNumber() + 1) + ")    ");
                            tv_flower.setBackgroundResource(R.drawable.dd_right_press_icon);
                            showToast("送花成功");
                        }else{
                            showToast("已经送过花了");
                            tv_flower.setBackgroundResource(R.drawable.dd_right_press_icon);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                });
                break;
        }
    }
    private Doctor dt;
    /**
     * 获取医生的详情内容
     */
    public void getDoctorDetails() {
        // Looked up by the friend's userId, whereas the flower and delete requests use the Doctor
        // id.
        HttpRequest.getInstance(this).getDoctorDetail(childEntity.getUserId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    // From here on the click handlers can act, since they all depend on dt.
                    dt = (Doctor) baseModel.getResultObject();
                    tv_friends.setText("    管理糖友 (" + dt.getFriendsNumber() + ")");
                    tv_flower.setText("收到鲜花 (" + dt.getFlowerNumber() + ")    ");
                    tv_zc.setText(dt.getSpecialty());
                    String otime = dt.getOutTime();
                    // The weekly schedule is drawn only when an out-time string is present.
                    if(otime!=null&&!otime.equals("")){
                        setoutTime(otime);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }


    /**
     * Marks schedule slots from a ";"-separated string: entry i equal to "selected" makes
     * ImageView v(i+1) visible, and all other slots keep their layout visibility. For example,
     * "x;selected;x" shows only v2.
     */
    public void setoutTime(String otime) {
        int[] ids = {R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5,
                R.id.v6, R.id.v7, R.id.v8, R.id.v9, R.id.v10,
                R.id.v11, R.id.v12, R.id.v13, R.id.v14, R.id.v15,
                R.id.v16, R.id.v17, R.id.v18, R.id.v19, R.id.v20,R.id.v21};
        // There are 21 slots; entry positions map to them by index.
        ImageView[] imagvs = new ImageView[ids.length];
        for (int i =0 ; i <ids.length;i++)
        {
            imagvs[i] = (ImageView) findViewById(ids[i]);
        }
        String[] array = otime.split(";");
        for (int i = 0; i < array.length; i++) {
            if(array[i].equals("selected")){
                imagvs[i].setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Unbinds on the server first, then removes the Easemob contact, then hands off to the handler
     * for the UI update. If deleteContact throws, the handler is still signalled, so the screen
     * shows the friend as unbound, as the server does.
     */
    public void deleteFriends(final Doctor tobeDeleteUser) {
        // Removes the friendship on the server from the signed-in doctor's side, identified by
        // both Doctor ids.
        HttpRequest.getInstance(this).deleteFriend(dm.getDoctorId(), tobeDeleteUser.getId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {

                    try {
                        EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUserName());
                        handler.sendEmptyMessage(1);

                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                } else {

                    // A rejected reply shows a failure toast; a transport failure is silent and
                    // leaves the friend bound on screen.
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    /**
     * The Handler is created with the activity, so its UI updates run on the main thread, away
     * from the network callback. msg.what is not inspected.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the unbound doctor, matched by id, from the application's shared list and
            // stores the list back, so other screens stop showing the doctor.
            List<Doctor> doctors = AppAplication.getApplication().getMyDoctorList();
            for (int i = 0; i < doctors.size(); i++) {
                if (doctors.get(i).getId().equals(dt.getId())) {
                    doctors.remove(i);
                }
            }
            AppAplication.getApplication().setMyDoctorList(doctors);
            tv_friends.setBackgroundResource(R.drawable.dd_nomal_icon);
            showToast("解除绑定成功");
            // Shows the friend count one lower than dt's number.
            tv_friends.setText("    管理糖友 (" + (dt.getNumber() - 1) + ")");
            isBind = false;
            btn_talk.setText(getString(R.string.bind_add));
            // Clears the title action so unbinding cannot be triggered again from the title bar.
            titleBar.setRightText("", false);
        }
    };
}
