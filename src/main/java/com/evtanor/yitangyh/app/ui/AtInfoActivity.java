/*
 * Lets a doctor view and edit certification data, a practice certificate code and a certificate
 * photo, and submit it for verification. onCreate fills the views from the cached doctor model dm.
 * Tapping the code row opens an edit popup that writes the code to both the screen and dm; tapping
 * the icon row lets the user pick from the album or take a photo. Either image route ends in
 * onActivityResult, which sets bitmapPath and calls startPhotoZoom to compress, save and upload
 * the image, and the returned url is stored in dm. The title bar's right button checks the inputs,
 * posts the code and the stored certificate url, and on success marks dm as under review.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.MediaUtil;
import com.evtanor.yitangyh.utils.PopWindowUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.video.util.Utils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.SetNickAlerDialog;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AtInfoActivity extends BaseActivity implements View.OnClickListener, TitleBar.OnRightClickLinstener, SetNickAlerDialog.SetNickDialogListener {
	private TitleBar titleBar;
	private RelativeLayout rl_at_number,rl_at_icon;
	private TextView it_code, tv_at_info, tv_at_numner;
	private CircleImageView circleImageView;
	private DoctorLoginModel dm;
	/**
	 * Dialog entries; their index is the which value handled in showDialog, with 0 for the album
	 * and 1 for the camera.
	 */
	private String[] items = new String[] { "从相册选择", "拍照" };
	/**
	 * Subfolder under MediaUtil.ROOTPATH where camera shots and compressed uploads are written.
	 */
	private String filePath = File.separator + "yh" + File.separator;
	private String photoName = "";
	private String bitmapPath = "";//待上传图片的路径
	private SetNickAlerDialog setNickAlerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_info);
		titleBar = (TitleBar) getView(R.id.title);
		titleBar.setTitle("认证信息");
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText("提交", this);
		it_code = (TextView) getView(R.id.it_code);
		tv_at_numner = (TextView) getView(R.id.tv_at_numner);
		dm = getDoctorInfo();
		circleImageView = (CircleImageView) getView(R.id.img_at);
		rl_at_number = (RelativeLayout) getView(R.id.rl_at_number);
		rl_at_icon = (RelativeLayout) getView(R.id.rl_icon);
		rl_at_number.setOnClickListener(this);
		rl_at_icon.setOnClickListener(this);
		tv_at_info = (TextView) getView(R.id.tv_at_info);
		// A status of 1 shows verified and 2 shows under review; any other value shows unverified.
		// postInfo sets 2 after a successful submission.
		int verifyStatus = dm.getVerifyStatus();
		if (verifyStatus == 1) {
			tv_at_info.setText("已认证");

		} else if (verifyStatus == 2) {
			tv_at_info.setText("认证中");

		} else {
			tv_at_info.setText("未认证");
		}

		tv_at_numner.setText(dm.getPracticeCode());
		// The certificate field holds a path relative to Urls.PHOTO_URL; the default image is
		// shown while loading and also when loading fails.
		Picasso.with(this).load(Urls.PHOTO_URL + dm.getPracticeCertificate()).placeholder(R.drawable.defult_image)
				.error(R.drawable.defult_image).into(circleImageView);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_at_number:
			PopWindowUtils.getInstance().showEditTextPop(this, rl_at_number, "请填写职业证书编码",
					new PopWindowUtils.onViewListener() {

						@Override
						public void getView(final PopupWindow pop,
								View view) {
							 final EditText edtext = (EditText) view
									.findViewById(R.id.popEdit);
							final Button btnSure = (Button) view
									.findViewById(R.id.popSure);
							Button btnCancle = (Button) view
									.findViewById(R.id.popCanlce);
							btnSure.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Only input accepted by checkEditText closes the popup and
									// reaches both the label and dm; otherwise the popup stays
									// open.
									if(checkEditText(edtext)){
										tv_at_numner.setText(edtext.getText().toString());
										pop.dismiss();
										dm.setPracticeCode(edtext.getText().toString());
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
		case R.id.rl_icon:
			showDialog();
			break;
		default:
			break;
		}

	}

	private void showDialog() {
		new android.app.AlertDialog.Builder(this).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					if (FileUtils.isSDCardExisd()) {
						// Request code 1 routes the picked image to the album branch of
						// onActivityResult.
						MediaUtil.searhcAlbum(AtInfoActivity.this, 1);
					} else {
						showToast("SDCARD不存在！");
					}
					break;
				case 1:
					openCamera();
					break;

				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}).show();
	}

	private void openCamera() {
		if (FileUtils.isSDCardExisd()) {
			// Each shot gets a new timestamped name. bitmapPath is pointed at that file before the
			// camera returns, and the camera branch of onActivityResult relies on this.
			photoName = getFileStamp() + ".jpg";
			MediaUtil.takePhoto(this, 2, filePath, photoName);
			bitmapPath = MediaUtil.ROOTPATH + filePath + photoName;
		} else {
			showToast("SDCARD不存在！");
		}

	}
	
	/**
	 * 设置一个时间戳
	 */
	private String getFileStamp() {
		// Builds a fourteen-digit local-time stamp in year, month, day, hour, minute, second
		// order. Calendar.MONTH is zero-based, so January (0) is written as 01. Two calls within
		// the same second return the same stamp.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int mouth = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		String baseTime = String.format("%04d%02d%02d%02d%02d%02d", year, mouth, day, hour, minute, second);
		return baseTime;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null && resultCode == RESULT_OK) {
				Uri uri = data.getData();// 得到选择的图片的uri
				try {
					String[] pojo = { MediaStore.Images.Media.DATA };
					// The DATA column maps the content uri to a file path; managedQuery leaves the
					// cursor's lifetime to the activity.
					Cursor cursor = managedQuery(uri, pojo, null, null, null);
					if (cursor != null) {
						getContentResolver();
						int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// Only the first row is read, since the uri names a single picked image.
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						// Only paths ending in jpg, jpeg or png (in any case) are uploaded; any other
						// pick is ignored without a message.
						String lowerPath = path.toLowerCase();
						if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")
								|| lowerPath.endsWith("png")) {
							bitmapPath = path;
							startPhotoZoom();

						}
					}
				} catch (Exception e) {
					// Any failure in the lookup ends here with a single toast, including a null
					// path reaching toLowerCase.
					showToast("图片获取失败");
				}
			}
			break;
		case 2:
			// 如果拍照成功，加载图片
			if (resultCode == RESULT_OK) {
				File picture = new File(MediaUtil.ROOTPATH + filePath + photoName);
				startPhotoZoom();
			}
			break;
		

		}
	}

	public void startPhotoZoom() {
		// An empty bitmapPath means no image was chosen, so nothing is compressed or uploaded.
		if (bitmapPath != null && bitmapPath.length() > 0) {
			
			// The image is compressed with 200, 200 and written to the app's own folder, so the
			// file that is uploaded is the compressed one.
			Bitmap bitmap = Utils.copressImage(bitmapPath, 200, 200);
			// A camera shot's compressed copy is saved to that shot's own path. An album image is
			// saved under a new timestamped name in filePath, so the path the user picked is never
			// the save target.
			String uploadPath = bitmapPath.equals(MediaUtil.ROOTPATH + filePath + photoName) ? bitmapPath
					: MediaUtil.ROOTPATH + filePath + getFileStamp() + ".jpg";
			// Creates the folder before saving, because after an album pick no camera call may
			// have created it.
			new File(MediaUtil.ROOTPATH + filePath).mkdirs();
			Utils.saveBitmap(uploadPath, bitmap);
			HttpRequest.getInstance(this).upLoadPicRequest(new File(uploadPath), new CustomAsyncResponehandler(){
				@Override
				public void onSuccess(ResponeModel baseModel) {
					// The preview changes only after the server reports success. At that point the
					// url in the result's JSON becomes dm's certificate, and the code shown on
					// screen is copied into dm as well.
					if (baseModel.isStatus()) {
						circleImageView.setImageBitmap(bitmap);
						try {
							JSONObject jsonObject = new JSONObject(baseModel.getResult());
							dm.setPracticeCode(tv_at_numner.getText().toString());
							dm.setPracticeCertificate(jsonObject.getString("url"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					showToast(content);
				}
			});

			
		}

	}

	@Override
	public void onclick() {
		String atNum = tv_at_numner.getText().toString();
		// Because | binds looser than &&, the warning shows when the label still reads 请填写, or
		// when both the code and the certificate are empty; with just one of them set, postInfo
		// runs.
		if (atNum.equals("请填写")  | StringUtils.isEmpty(atNum) && StringUtils.isEmpty(dm.getPracticeCertificate())){
			showToast("请填写职业证书编码或上传证书图片");
		}else{
			postInfo();
			
		}
		
		
	}

	private void postInfo() {
		// The code is taken from the label rather than from dm, and the second argument is sent as
		// an empty string.
		HttpRequest.getInstance(this).postAtInfo(dm.getDoctorId(), "", tv_at_numner.getText().toString(),
				dm.getPracticeCertificate(), new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						if (baseModel != null && baseModel.isStatus()) {
							// Status 2 is the under-review value read in onCreate; the changed
							// model is then passed to updataDocInfo.
							dm.setVerifyStatus(2);
							updataDocInfo(dm);
							Toast.makeText(AtInfoActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast(content);

					}
				});
	}

	@Override
	public void onSetNickDialogListener(int id,String s) {
		switch (id) {
			case R.id.setYes:
					tv_at_numner.setText(s);
				break;
	
			default:
				break;
			}
			if (setNickAlerDialog != null)
				setNickAlerDialog.dismiss();
	}
}
