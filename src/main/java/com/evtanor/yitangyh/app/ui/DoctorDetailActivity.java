/*
 * Shows one doctor's profile and lets the user bind, unbind, chat with or send a flower to that
 * doctor. onCreate first runs initViews, which finds the widgets and loads the logged-in account
 * into dm. It then runs bindViews, which reads the "data" Doctor and the "type" extra, fills the
 * fields and sets the bind state. Clicks all go through onClick: adding sends a chat contact
 * request on a worker thread and stores a pending invite, while unbinding calls the server,
 * removes the chat contact and lets handler switch the screen. isBind and btn_talk's text together
 * record whether the doctor is currently bound.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.content.res.Resources;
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
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorFirends;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.CommonAlerDialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 医生详情页*/
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	CircleImageView photo;
	TextView name, rename, signature, hospital, btn_talk, tv_zc, tv_friends, tv_flower;
	CommonAlerDialog alerDialog, commonAlerDialog;
	private LinearLayout ll_buttom;
	/**
	 * Account returned by getDoctorInfo; its doctor id is the sender in the flower and unbind
	 * requests, and the whole object is serialized as the contact-request payload.
	 */
	private DoctorLoginModel dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctordetail_layout);
		initViews();
		bindViews();
	}

	public void initViews() {
		dm = getDoctorInfo();
		titleBar = (TitleBar) getView(R.id.titlebar);
		titleBar.setTitle(getResources().getString(R.string.dotordel));
		titleBar.setBackBtn2FinishPage(this);
		photo = (CircleImageView) getView(R.id.avatar);
		name   =(TextView) getView(R.id.name);
		rename = (TextView) getView(R.id.rename);
		signature = (TextView) getView(R.id.signature);
		hospital = (TextView) getView(R.id.hospital);
		btn_talk =(TextView) getView(R.id.btn_talk);
		ll_buttom =(LinearLayout) getView(R.id.ll_buttom);
		tv_zc = (TextView) getView(R.id.tv_zc);
		tv_friends =(TextView) getView(R.id.tv_friends);
		tv_flower =(TextView) getView(R.id.tv_flower);
		tv_friends.setOnClickListener(this);
		tv_flower.setOnClickListener(this);
		ll_buttom.setOnClickListener(this);
	}
	
	Doctor currdoctor;
	/**
	 * Holds the "type" extra, or -1 when it is absent; -1 selects the add-doctor state and any
	 * other value the already-bound state.
	 */
	int type ;
	private boolean isBind = false;//判断是添加还是解除
	
	public void bindViews() {
		Bundle bundle = getIntent().getExtras();
		type  = getIntent().getIntExtra("type", -1);
		currdoctor = (Doctor) bundle.getSerializable("data");
		initData();
		if(type == -1){//添加医生
			isBind = false;
			tv_friends.setBackgroundResource(R.drawable.dd_nomal_icon);
			btn_talk.setText(getString(R.string.bind_add));
		}else{
			isBind = true;
			tv_friends.setBackgroundResource(R.drawable.dd_press_icon);
			btn_talk.setText(getString(R.string.bind_talk));
		}
		
		//判断是否是自己的医生是的话 可以解除绑定
		int isMyDoctor = currdoctor.getIsMyDoctor();
		// Only a getIsMyDoctor value of 1 adds the title bar unbind action, and it simply clicks
		// tv_friends so the same delFlag check and confirm dialog apply.
		if(isMyDoctor == 1){
			titleBar.setRightText( "解除", new TitleBar.OnRightClickLinstener() {
				@Override
				public void onclick() {
					tv_friends.performClick();
				}
			});
		}
	}
	
	public void initData(){
		try {
			if(currdoctor != null){
				name.setText(currdoctor.getDoctorName());
				rename.setText(currdoctor.getProfessionLabel());
				String subject_id= currdoctor.getSubject_id();
				// subject_id is an index into R.array.study, so "2" shows the third entry; a
				// non-numeric id throws NumberFormatException, caught below, which leaves
				// hospital, photo and the later fields unfilled.
				String[] subs = getResources().getStringArray(R.array.study);
				if(!StringUtils.isEmpty(subject_id)){
					int i = Integer.parseInt(subject_id);
					signature.setText(subs[i]);
				}
				hospital.setText(currdoctor.getHospitalName());
				if(currdoctor.getPhoto() != null){
					// The stored photo path is appended to Urls.IMAGE_URL, and default_image shows
					// until the load completes.
					Picasso.with(this).load(Urls.IMAGE_URL+currdoctor.getPhoto()).placeholder(R.drawable.default_image).into(photo);
				}
				tv_zc.setText(currdoctor.getSpecialty());
				String otime =currdoctor.getOutTime();
				if(otime!=null && !otime.equals("")){
					setoutTime(currdoctor.getOutTime());
				}
				tv_friends.setText("    管理糖友 ("+currdoctor.getNumber()+")");
				tv_flower.setText("收到鲜花 ("+currdoctor.getFlowerNumber()+")    ");
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * otime is a ";"-separated list whose positions map in order onto slots v1 to v21; each entry
	 * equal to "selected" makes its slot visible, so "x;selected;x" shows only v2, and other
	 * entries leave their slot as the layout set it.
	 */
	public void setoutTime(String otime){
		int[] slotIds = {R.id.v1,R.id.v2,R.id.v3,R.id.v4,R.id.v5,R.id.v6,R.id.v7,
				R.id.v8,R.id.v9,R.id.v10,R.id.v11,R.id.v12,R.id.v13,R.id.v14,
				R.id.v15,R.id.v16,R.id.v17,R.id.v18,R.id.v19,R.id.v20,R.id.v21};
		ImageView[] slots=new ImageView[slotIds.length];
		for(int i=0; i<slotIds.length; i++){
			slots[i] = (ImageView) findViewById(slotIds[i]);
		}
		String[] array = otime.split(";");
		for(int i=0;i<array.length;i++){
			if(array[i].equals("selected")){
				slots[i].setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_buttom:
			// A delFlag of 2 blocks both chat and binding with the no_service toast.
			if(currdoctor.getDelFlag()==2){
				showToast(getString(R.string.no_service));
				return;
			}
			// The label set by bindViews or handler decides the action: while it still reads
			// bind_add, the tap opens the add dialog instead of chat.
			if(btn_talk.getText().equals(getString(R.string.bind_add))){
				tv_friends.performClick();
				return;
			}
			Intent intent=new Intent(this,ChatActivity.class);
			intent.putExtra("userId", currdoctor.getUserName());
			Bundle bundle = new Bundle();
			HXContecter hxContecter = new HXContecter();
			// Own mobile, photo and name come from the account and the target's from currdoctor;
			// ChatActivity receives them under "hxcontacter" together with the chat id in
			// "userId".
			hxContecter.setUserMobile(getDoctorInfo().getMobile());
			hxContecter.setPhoto(getDoctorInfo().getPhoto());
			hxContecter.setNickName(getDoctorInfo().getDoctorName());
			hxContecter.setTargetNickName(currdoctor.getDoctorName());
			hxContecter.setTargetMobile(currdoctor.getMobile());
			hxContecter.setTargetPhoto(currdoctor.getPhoto());
			bundle.putSerializable("hxcontacter", hxContecter);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.tv_friends:
			if(currdoctor.getDelFlag()==2){
				showToast(getString(R.string.no_service));
				return;
			}
			if (isBind == true) {// 解除
				commonAlerDialog = new CommonAlerDialog(getString(R.string.unbing_doctor), this, new CommonAlerDialog.CommonDialogListener() {
					@Override
					public void onCammerDialogItemListener(int id) {
						switch (id) {
							case R.id.countersign:
								// Unbind runs deleteFriends before dismissing, while the add
								// branch below dismisses first; any other dialog item id does
								// nothing in either branch.
								deleteFriends(currdoctor);// 解除绑定代码
								commonAlerDialog.dismiss();
								break;
						}
					}
				});
				commonAlerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				commonAlerDialog.show();
			} else {
				// 添加
				alerDialog = new CommonAlerDialog(getString(R.string.bing_doctor), this, new CommonAlerDialog.CommonDialogListener() {
					@Override
					public void onCammerDialogItemListener(int id) {
						switch (id) {
							case R.id.countersign:
								alerDialog.dismiss();
								addContact(currdoctor);// 添加
								break;
						}
					}
				});
				alerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alerDialog.show();
			}
			break;
			
		case R.id.tv_flower://送鲜花
			// On a true status the count shown is the value loaded at startup plus one, and any
			// other reply is reported as already sent; both mark the button pressed, and a
			// transport failure does nothing.
			HttpRequest.getInstance(this).toFlower(dm.getDoctorId(), currdoctor.getId(), new CustomAsyncResponehandler() {
				@Override
				public void onSuccess(ResponeModel baseModel) {
					if(baseModel != null && baseModel.isStatus()){
						tv_flower.setText("收到鲜花 ("+(currdoctor.getFlowerNumber()+1)+")    ");
						tv_flower.setBackgroundResource(R.drawable.dd_right_press_icon);
						showToast("送花成功");
					}else{
						showToast("已经送过花了");
						tv_flower.setBackgroundResource(R.drawable.dd_right_press_icon);
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {}
			});
			break;

		default:
			break;
		}
	}
	
	/** 添加医生*/
	private InviteMessgeDao inviteMessgeDao;
	/**
	 * Does nothing, without a toast, when the app's friend list is null, and stops with a toast if
	 * a friend with the same id exists. Otherwise the blocking chat request runs on a new thread,
	 * and only its success records the pending invite; isBind and the labels are not changed here.
	 */
	public void addContact(final Doctor member){
	 if(AppAplication.getApplication().getMyDoctorFriend() != null){
			List<DoctorFirends> myDoctorList = AppAplication.getApplication().getMyDoctorFriend();
			for(DoctorFirends d :  myDoctorList){
				if(d.getId().equals(member.getId())){
					showToast("此用户已是你的好友");
					return ;
				}
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						Date nowdate = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String createdate = formatter.format(nowdate);
						// Stamps the send time on the shared dm so the serialized account sent as
						// the request reason carries it.
						dm.setCreateDate(createdate);
						EMContactManager.getInstance().addContact(member.getUserName(), JsonUtil.convertObjectToJson(dm));// 需异步处理
						runOnUiThread(new Runnable() {
							public void run() {
								inviteMessgeDao = new InviteMessgeDao(DoctorDetailActivity.this);
								InviteMessage msg = new InviteMessage();
								msg.setFrom(member.getUserName());
								// The invite is stored as WAIT with the doctor serialized as its
								// reason, giving a local record of the request that was just sent.
								msg.setStatus(InviteMessage.InviteMesageStatus.WAIT);
								msg.setReason(JsonUtil.convertObjectToJson(member));
								msg.setTime(System.currentTimeMillis());
								inviteMessgeDao.saveMessage(msg);
								showToast("发送请求成功,等待对方验证");
							}
						});
					} catch (final EaseMobException e) {
						e.printStackTrace();
						// Called from the worker thread, so it uses the thread-aware toast instead
						// of showToast.
						showToastInThread("请求添加好友失败:" + e.getMessage());
					}
				}
			}).start();
		}
	}
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread; the message's what
	 * value is ignored and every message performs the unbind update.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<Doctor> myDoctorList = AppAplication.getApplication().getMyDoctorList();
			for(int i=0;i<myDoctorList.size();i++){
				// Entries whose id matches the current doctor are removed from the app-wide list,
				// which is then stored back so other screens see the unbind.
				if((myDoctorList.get(i).getId()).equals(currdoctor.getId())){
					myDoctorList.remove(i);			
				}	
			}
			AppAplication.getApplication().setMyDoctorList(myDoctorList);
			
			tv_friends.setBackgroundResource(R.drawable.dd_nomal_icon);
			showToast("解除绑定成功");
			// The count is the startup value minus one, not a fresh server value.
			tv_friends.setText("    管理糖友 ("+(currdoctor.getNumber()-1)+")");
			isBind = false;
			btn_talk.setText(getString(R.string.bind_add));
			titleBar.setRightText("解除", false);	
		}
	};
	
	// 解除医生方法 
	public void deleteFriends(final Doctor tobeDeleteUser){
		// The server unbind is keyed by the account's doctor id and the target's id; a false or
		// null reply only shows a toast and leaves the bound state, and a transport failure is
		// silent.
		HttpRequest.getInstance(this).deleteFriend(dm.getDoctorId(), tobeDeleteUser.getId(), new CustomAsyncResponehandler() {
			@Override
			public void onSuccess(ResponeModel baseModel) {
				if(baseModel != null && baseModel.isStatus()){
					try {
						// The chat contact is removed only after the server confirms the unbind.
						// If that removal throws, the screen still switches to the unbound state.
						EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUserName());
						// UI work is posted to handler instead of being done in this callback, so
						// the view updates run on the main thread.
						handler.sendEmptyMessage(1);
					} catch (EaseMobException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}else{
					showToast("解除绑定失败");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {}
		});
	}
}
