/*
 * Shows the signed-in doctor's profile page: name, hospital, photo, profession, subject, flower
 * count, bound-patient count and points, plus buttons that open the profile, business card,
 * notices, coupons, discussions, favorites and settings screens. Views are bound once, when the
 * lazy view is created, from the doctor record cached in the application. On resume, the profile
 * text is redrawn only while GlobleVariable.refreshMine is set, and reFreshUi clears that flag.
 * Points are fetched from the server on every resume and written back to the stored doctor record,
 * which is the fallback when the request fails. The bound-patient count is computed on start from
 * GlobleVariable.groupList, which ManagerFragment fills.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.MyCollectionActivity;
import com.evtanor.yitangyh.app.ui.MyCoupActivity;
import com.evtanor.yitangyh.app.ui.MyDiscussionActivity;
import com.evtanor.yitangyh.app.ui.MyPointsActivity;
import com.evtanor.yitangyh.app.ui.NoticyActivity;
import com.evtanor.yitangyh.app.ui.PersonalInfoActivity;
import com.evtanor.yitangyh.app.ui.QRBusinessCardActivity;
import com.evtanor.yitangyh.app.ui.SettingActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.QRcodeModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.TaskResult;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DoctorUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.shizhefei.fragment.LazyFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MIneFragment extends LazyFragment implements View.OnClickListener {

	private TextView tvSp;
	private TextView tvSubject;
	private TextView tvBinders;
		
	private Button btnSetting, btn0code, btn1code, btn2code, btn3code,
			btn4code, btn5code;		
	private View llBinders;
	
	private CircleImageView imgHead;   //头像
	private TextView tvUserName;       //用户姓名
	private TextView tvDuty;           //用户职务
	private TextView tvAddress;        //用户单位地点	
	private TextView tvFlowers; //送花数
	/**
	 * Doctor record captured from the application in initView; reFreshUi reads the flower count
	 * from this snapshot, while the name, hospital and photo come from MainActivity each time it
	 * runs.
	 */
	private DoctorLoginModel dm;
	
	private TextView tv_score;//积分数量
	private RelativeLayout rl_score;//积分panel

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_mine);
		initView();
	}

	private void initView() {
		try {
			dm = AppAplication.getApplication().getDoctorInfo();

			tvBinders = (TextView) findViewById(R.id.tvBinders);
			tvFlowers = (TextView) findViewById(R.id.tvFlowers);

			rl_score = (RelativeLayout) findViewById(R.id.rl_score);
			rl_score.setOnClickListener(this);

			btnSetting = (Button) findViewById(R.id.btnSetting);
			btnSetting.setOnClickListener(this);

			btn0code = (Button) findViewById(R.id.btn0code);
			btn0code.setOnClickListener(this);

			btn1code = (Button) findViewById(R.id.btn1code);
			btn1code.setOnClickListener(this);

			btn2code = (Button) findViewById(R.id.btn2code);
			btn2code.setOnClickListener(this);

			btn3code = (Button) findViewById(R.id.btn3code);
			btn3code.setOnClickListener(this);

			btn4code = (Button) findViewById(R.id.btn4code);
			btn4code.setOnClickListener(this);

			btn5code = (Button) findViewById(R.id.btn5code);
			btn5code.setOnClickListener(this);
			
			tvSp = (TextView) findViewById(R.id.tvSp);
			tvSubject = (TextView) findViewById(R.id.tvSubject);
			tv_score = (TextView) findViewById(R.id.tv_score);

			tvSp.setText(dm.getProfessionLabel());
			String[] studys = getActivity().getResources().getStringArray(
					R.array.study);

			// subject_id is used as an index into the R.array.study string array, so an id of "2"
			// shows the third entry; a non-numeric id throws NumberFormatException, which the
			// catch below takes, and the remaining steps of initView (binding the head image,
			// patient link and name fields, and calling reFreshUi) are then skipped.
			if (!StringUtils.isEmpty(dm.getSubject_id())) {
				tvSubject.setText(studys[Integer.parseInt(dm.getSubject_id())]);
			}
			
			imgHead=(CircleImageView)findViewById(R.id.imgHead);
			imgHead.setOnClickListener(this);
			
			llBinders=findViewById(R.id.llBinders);//查看关联的患者
			llBinders.setOnClickListener(this);
			tvUserName = (TextView) findViewById(R.id.tvUserName);
			tvDuty = (TextView) findViewById(R.id.tvDuty);
			tvAddress = (TextView) findViewById(R.id.tvAddress);
			// Runs last because it writes to tvUserName, tvAddress, imgHead and tvFlowers, which
			// must already be bound above.
			reFreshUi();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgHead:
			((MainActivity)getActivity()).jump2Activity(null, PersonalInfoActivity.class);
			break;
			case R.id.rl_score:
				startActivity(new Intent(getActivity(),MyPointsActivity.class));
				break;
		case R.id.btn0code://个人信息
			((MainActivity) getActivity()).jump2Activity(null,
					PersonalInfoActivity.class);
			break;
		case R.id.btn1code://我的名片
			// Disabled until the card request answers, so repeated taps do not start overlapping
			// requests; both callbacks below turn it back on.
			btn1code.setClickable(false);
			DoctorLoginModel doc = AppAplication.getApplication().getDoctorInfo();
			HttpRequest.getInstance(getActivity()).getQrcode(doc.getDoctorId(), new CustomAsyncResponehandler(){
				@Override
				public void onSuccess(ResponeModel baseModel) {
					btn1code.setClickable(true);
					// Only a response with a true status opens the card screen: the result JSON is
					// converted to QRcodeModel and passed under the key "data". A false status
					// just re-enables the button.
					if(baseModel!=null&&baseModel.isStatus())
					{
						QRcodeModel qRcodeModel = JsonUtil.convertJsonToObject(baseModel.getResult(), QRcodeModel.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("data",qRcodeModel);
						((MainActivity) getActivity()).jump2Activity(bundle, QRBusinessCardActivity.class);
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					btn1code.setClickable(true);
					// Shows the failure text from the handler as it is.
					Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
				}				
			});
			break;
		case R.id.btn2code://我的公告
			((MainActivity) getActivity()).jump2Activity(null,
					NoticyActivity.class);
			break;
		case R.id.btn3code://我的优惠券

			((MainActivity) getActivity()).jump2Activity(null,
					MyCoupActivity.class);

			break;

		case R.id.btn4code://我的讨论圈 

			((MainActivity) getActivity()).jump2Activity(null,
					MyDiscussionActivity.class);

			break;

		case R.id.btn5code://我的收藏
			((MainActivity) getActivity()).jump2Activity(null,
					MyCollectionActivity.class);
			break;
		case R.id.btnSetting://设置
			Intent intent= new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();

		// Profile text is redrawn only when another screen has raised the refresh flag; the points
		// total is re-requested on every resume regardless.
		if (GlobleVariable.refreshMine) {
			reFreshUi();
		}
		initScore();
	}
	private void initScore(){
		final DoctorLoginModel doctorInfo = DoctorUtils.getDoctorInfo(getActivity());
		HttpRequest.getInstance(getActivity()).getMyIntegra(doctorInfo.getDoctorId(), "1", new CustomAsyncResponehandler(){
			@Override
			public void onSuccess(ResponeModel baseModel) {
				// Any exception while parsing the reply as TaskResult or updating the view is
				// printed, and the previous score text stays.
				try {
					TaskResult taskResult = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskResult.class);
					int myIntegra = taskResult.getMyIntegra();
					tv_score.setText(""+myIntegra);
					// Stores the new total in the saved doctor record so the failure path below
					// can show the last known value.
					doctorInfo.setMyIntegra(myIntegra);
					DoctorUtils.updataDocInfo(getActivity(),doctorInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				try {
					// On a failed request the points come from the saved doctor record, that is,
					// the last value written by a successful call or whatever that record held
					// before.
					DoctorLoginModel doctorInfo = DoctorUtils.getDoctorInfo(getActivity());
					int myIntegra = doctorInfo.getMyIntegra();
					tv_score.setText(""+myIntegra);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void reFreshUi() {		
		
			tvUserName.setText(CommonUtils.getPersonalString(((MainActivity) getActivity()).getDoctorInfo().getDoctorName()));
			tvAddress.setText(CommonUtils.getPersonalString(((MainActivity) getActivity()).getDoctorInfo().getHospitalName()));
			// Photo URL is Urls.PHOTO_URL followed by the path returned from
			// CommonUtils.getImgUrl; Picasso loads it into the round head view.
			Picasso.with(getActivity()).load(Urls.PHOTO_URL+CommonUtils.getImgUrl(((MainActivity) getActivity()).getDoctorInfo().getPhoto())).into(imgHead);	
			tvFlowers.setText(dm.getFlowerNumber());//获取鲜花数		
		// Cleared after drawing, so onResumeLazy skips the redraw until something sets the flag
		// again.
		GlobleVariable.refreshMine = false;
		
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		
		// groupList is filled by ManagerFragment after its group request succeeds; until then it
		// is null and the friends count from the cached doctor record is shown instead.
		if (GlobleVariable.groupList != null) {
			List<GetDoctorGroup> doctorGroupList = GlobleVariable.groupList;
			int sum = 0;
			for (GetDoctorGroup getDoctorGroup : doctorGroupList) {
				// 1.如果不是“特别关注”
				if (!getDoctorGroup.getName().equals("特别关注")) {// 统计分组人数,不计算“特别关注”分组人数
					List<GroupItems> list = getDoctorGroup.getChild();
					if (list != null && list.size() > 0) {
						sum += list.size();
					}
				}
			}
			tvBinders.setText(""+sum);
		}else{
			int bindnumber=AppAplication.getApplication().getDoctorInfo().getFriendsNumber();
			tvBinders.setText(""+bindnumber);
		}
		
	}
}
