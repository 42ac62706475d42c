/*
 * Collects a doctor's certification data and posts it to the server: a practice code typed into a
 * dialog, a certificate photo, or an invitation code. The certificate photo comes from the album
 * (request 1) or the camera (request 2). onActivityResult passes the chosen path in bitmapPath to
 * startPhotoZoom, which compresses and uploads the image and stores the returned url in dm.
 * postInfo later reads that url from dm, so without an invitation code the upload must finish
 * before submitting. photoName and bitmapPath are saved with the instance state so the camera path
 * survives if the activity is recreated while the camera runs.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.MediaUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.video.util.Utils;
import com.evtanor.yitangyh.widget.SetNickAlerDialog;
import com.evtanor.yitangyh.widget.TitleBar;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstUseInfoActivity extends BaseActivity implements
		View.OnClickListener, SetNickAlerDialog.SetNickDialogListener {

	private Button btnAfter, btnOk;
	private ImageView circleImageView;
	private DoctorLoginModel dm;
	private EditText et;
	private RelativeLayout rl_at_number, rl_at_icon;
	private SetNickAlerDialog setNickAlerDialog;
	/**
	 * Order matters: index 0 opens the album and index 1 the camera, matching the switch in
	 * showDialog.
	 */
	private String[] items = new String[] { "从相册选择", "拍照" };
	/**
	 * filePath is a relative folder joined with MediaUtil.ROOTPATH and photoName to form the
	 * camera output path; bitmapPath starts empty so startPhotoZoom does nothing until a picture
	 * is chosen.
	 */
	private String filePath = File.separator + "yh" + File.separator,
			photoName = "", bitmapPath = "";
	private TitleBar titleBar;
	private TextView it_code, tv_at_numner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_info);
		initView();
		bindView();
	}

	private void bindView() {
		titleBar.setTitle("认证信息");
		rl_at_number.setOnClickListener(this);
		rl_at_icon.setOnClickListener(this);
		btnAfter.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	private void initView() {
		// dm is the doctor record that postInfo and the upload callback both read and change.
		dm = getDoctorInfo();
		titleBar = (TitleBar) getView(R.id.first_title);
		circleImageView = (ImageView) getView(R.id.img_at);
		tv_at_numner = (TextView) getView(R.id.tv_at_numner);
		rl_at_number = (RelativeLayout) getView(R.id.rl_at_number);
		rl_at_icon = (RelativeLayout) getView(R.id.rl_icon);
		btnAfter = (Button) getView(R.id.btn_after);
		btnOk = (Button) getView(R.id.btn_yes);
		et = (EditText) getView(R.id.int_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_at_number:
			// The entered text comes back through onSetNickDialogListener, which writes it into
			// tv_at_numner.
			setNickAlerDialog = new SetNickAlerDialog(this, "请填写相应信息", this);
			setNickAlerDialog.show();
			break;
		case R.id.rl_icon:
			showDialog();
			break;
		case R.id.btn_after:
			jump2Activity(null, FirstUseActivity.class);
			finish();
			break;
		case R.id.btn_yes:
			postInfo();
			break;
		}
	}

	private void postInfo() {
		final String yqmCode = et.getText().toString().trim();
		final String projcode = tv_at_numner.getText().toString();
		String projPic = dm.getPracticeCertificate();

		// Non-short-circuit & and | evaluate every operand. It rejects only when the invitation
		// code is empty and the practice code is empty or still the placeholder, or no certificate
		// url is set. Example: code "A1", no uploaded photo, no invitation code gives the toast.
		if (StringUtils.isEmpty(yqmCode)
				& (StringUtils.isEmpty(projcode) | projcode.equals("请填写") | StringUtils
						.isEmpty(projPic))) {
			showToast("请输入认证信息或者邀请码");
		} else

		if (dm.getVerifyStatus() == 2 & StringUtils.isEmpty(yqmCode)) {
			// Status 2 is what setVstatus stores after a submission without invitation code, so a
			// pending review blocks resubmitting unless an invitation code is entered.
			showToast("正在审核");
		} else {
			HttpRequest.getInstance(this).postAtInfo(dm.getDoctorId(), yqmCode,
					projcode, projPic, new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							// A null response is handled like success: the record is updated, and
							// only with an invitation code does it go to the main screen.
							if (baseModel == null) {

								dm.setPracticeCode(projcode);
								// The status is set before updataDocInfo so the stored record
								// carries it.
								setVstatus(yqmCode);
								updataDocInfo(dm);
								if (!StringUtils.isEmpty(yqmCode)) {
									showToast("提交成功");
									jump2Activity(null, MainActivity.class);
									finish();
								} else {
									showToast("正在审核");
								}
							} else if (baseModel.isStatus()) {
								dm.setPracticeCode(projcode);
								setVstatus(yqmCode);
								updataDocInfo(dm);
								showToast("提交成功");

								if (!StringUtils.isEmpty(yqmCode)) {
									jump2Activity(null, MainActivity.class);
									finish();
								} else {
									showToast("正在审核");
								}

							} else {
								// The server message is shown when present, otherwise the
								// invalid-invitation text.
								showToast(!StringUtils
										.isEmpty(baseModel.getMsg()) ? baseModel
										.getMsg() : "邀请码无效");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							showToast(content);
						}

					});
		}
	}

	/**
	 * Status 1 means an invitation code was used; status 2 means awaiting review, which postInfo
	 * checks.
	 */
	public void setVstatus(String yqmcode) {
		if (StringUtils.isEmpty(yqmcode)) {
			dm.setVerifyStatus(2);
		} else {
			dm.setVerifyStatus(1);
		}
	}

	@Override
	public void onSetNickDialogListener(int id, String s) {
		switch (id) {
		case R.id.setYes:// 确定
			tv_at_numner.setText(s);
			break;
		}
		// Dismisses for any button id, not only the confirm button.
		if (setNickAlerDialog != null)
			setNickAlerDialog.dismiss();
	}

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 相册
							if (FileUtils.isSDCardExisd()) {
								// Request code 1 matches the album branch of onActivityResult.
								MediaUtil.searhcAlbum(FirstUseInfoActivity.this, 1);
							} else {
								showToast("SDCARD不存在！");
							}
							break;
						case 1:// 拍摄
							openCamera();
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	private void openCamera() {
		if (FileUtils.isSDCardExisd()) {
			// A timestamped name gives each capture its own file; bitmapPath is set now because
			// the camera result carries no path.
			photoName = getFileStamp() + ".jpg";
			MediaUtil.takePhoto(this, 2, filePath, photoName);
			bitmapPath = MediaUtil.ROOTPATH + filePath + photoName;
		} else {
			showToast("SDCARD不存在！");
		}
	}

	/**
	 * Builds a 14-digit stamp: four-digit year, then two-digit month (Calendar.MONTH is
	 * zero-based, hence +1), day, 24-hour hour, minute and second. Two calls in the same second
	 * give the same name.
	 */
	private String getFileStamp() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		return String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute,
				second);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoName", photoName);
		outState.putString("bitmapPath", bitmapPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The current value is the default, so a missing key leaves the field unchanged.
		photoName = savedInstanceState.getString("photoName", photoName);
		bitmapPath = savedInstanceState.getString("bitmapPath", bitmapPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled pick or missing intent data is ignored.
			if (data == null || resultCode != RESULT_OK) {
				break;
			}
			Uri uri = data.getData();
			try {
				String[] projection = { MediaStore.Images.Media.DATA };
				// Resolves the content uri to a file path through the DATA column. Only jpg, jpeg
				// or png suffixes are accepted, and other types are ignored silently. Any
				// exception, such as a null path, shows the read-failure toast.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					String lowerPath = path.toLowerCase();
					if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")
							|| lowerPath.endsWith("png")) {
						bitmapPath = path;
						startPhotoZoom();
					}
				}
			} catch (Exception e) {
				showToast("图片读取失败");
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File location = new File(MediaUtil.ROOTPATH + filePath
						+ photoName);
				// Relies on bitmapPath set in openCamera, or restored after recreation.
				startPhotoZoom();
			}
			break;
		}

	}

	public void startPhotoZoom() {
		if (bitmapPath != null && bitmapPath.length() > 0) {
			// Scales the image with the 200 and 200 arguments, writes it to a timestamped file in
			// the cache dir, and uploads that file.
			final Bitmap bitmap = Utils.copressImage(bitmapPath, 200, 200);
			final String uploadPath = new File(getCacheDir(), getFileStamp()
					+ ".jpg").getPath();
			Utils.saveBitmap(uploadPath, bitmap);
			HttpRequest.getInstance(FirstUseInfoActivity.this).upLoadPicRequest(
					new File(uploadPath), new CustomAsyncResponehandler() {

						@Override
						public void onSuccess(ResponeModel baseModel) {
							// The preview is shown only after the server confirms. The result is
							// JSON whose "url" becomes the practice certificate, and the current
							// practice code is copied into dm too. A JSON error is only logged,
							// leaving the certificate unchanged.
							if (baseModel.isStatus()) {
								circleImageView.setImageBitmap(bitmap);
								try {
									JSONObject jsonObject = new JSONObject(
											baseModel.getResult());
									dm.setPracticeCode(tv_at_numner.getText()
											.toString());
									dm.setPracticeCertificate(jsonObject
											.getString("url"));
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
}
