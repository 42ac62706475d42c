/*
 * Builds a QR code from the URL in the "data" extra, with the user's photo (or the default head
 * drawable) set in its center, and displays it. It also composes a larger blue card with captions
 * for sharing. onCreate must run iniViews before createQR, because createQR uses the mIcon loaded
 * there. cretaeBitmap makes the QR bitmap, and createShareBitmap draws it with writeText captions
 * into QRshareBitmap. The title bar's share action sends that bitmap through ShareUtils, or shows
 * a failure toast if the bitmap was never built.
 */
package com.evtanor.yitangyh.app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.model.QRcodeModel;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DisplayUtils;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.ShareUtils;
import com.evtanor.yitangyh.widget.TitleBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**显示 二维码名片界面
 */
public class QRBusinessCardActivity extends BaseActivity {
	/**
	 * Assigned in onCreate from the runtime class name and used as the log tag.
	 */
	private static String TAG ;
	private TitleBar titleBar;
	private ImageView qrImg;
	/**
	 * Opaque black for dark QR modules and opaque white for light ones.
	 */
	int FOREGROUND_COLOR = 0xff000000;
	int BACKGROUND_COLOR = 0xffffffff;
	private TextView tvName,tvPosition,tvAddress;
	private Bitmap mIcon;
	/**
	 * For a 500 px matrix, the center window runs from 201 to 299 exclusive on each axis, which is
	 * 99 pixels.
	 */
	private final static int IMAGE_HALFWIDTH = 50;// 设置中间Logo图标大小
	private Bitmap QRshareBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrbusinesscard);
		TAG = getClass().getName();
		iniViews();
		createQR();
	}
	

	private void iniViews(){
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.qrcard_title));
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText("分享", new TitleBar.OnRightClickLinstener() {
			@Override
			public void onclick() {
				// Stays null when createQR hit an exception, so sharing is refused in that case.
				if(QRshareBitmap != null){
					new ShareUtils(QRBusinessCardActivity.this,QRshareBitmap,"分享一糖医护二维码","http://www.qrcard.example","http://www.qrcard.example");
				}else{
					showToast("分享失败");
				}
			}
		});
		qrImg = (ImageView) getView(R.id.qrImg);
		tvName = (TextView)getView(R.id.tvName);
		tvPosition = (TextView)getView(R.id.tvPosition);
		tvAddress = (TextView)getView(R.id.tvAddress);
		File file = new File(GlobleConstant.USERPHOTO_DIR +GlobleConstant.USERPHOTO_NAME);

		tvName.setText(getDoctorInfo().getDoctorName());
		tvPosition.setText(getDoctorInfo().getProfessionLabel());
		tvAddress.setText(getDoctorInfo().getHospitalName());
		// The icon is the saved avatar file when it exists, otherwise the bundled default
		// portrait.
		if(file.exists()){
			mIcon = BitmapFactory.decodeFile(GlobleConstant.USERPHOTO_DIR+GlobleConstant.USERPHOTO_NAME);
		}else{
			mIcon = BitmapFactory.decodeResource(getResources(),R.drawable.head_portrait);
		}
		
	}
	@SuppressLint("ShowToast") private void createQR(){
		// Requires a Serializable QRcodeModel under "data"; an intent without extras would throw
		// here.
		QRcodeModel qm = (QRcodeModel) getIntent().getExtras().getSerializable("data");
		try {
			// The text is re-encoded to satisfy the String constructor, which declares
			// UnsupportedEncodingException.
			Bitmap bitmap = cretaeBitmap(new String(qm.getUrl().getBytes(),"UTF-8"), mIcon);
			qrImg.setImageBitmap(bitmap);
			createShareBitmap(bitmap);
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, e.getMessage());
			Toast.makeText(this, "出错！", Toast.LENGTH_SHORT).show();
		}catch (WriterException e) {
			Log.d(TAG, e.getMessage());
			Toast.makeText(this, "出错！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void createShareBitmap(Bitmap qrbitmap){
		// The canvas is 800x910, and subtracting 100 gives an 810-high area in which the QR is
		// centered, leaving extra room below for text.
		Bitmap newbitmap = Bitmap.createBitmap(800, 910, Bitmap.Config.ARGB_8888);
		int newwidth = newbitmap.getWidth();
		int newheight = newbitmap.getHeight() - 100;
		int qrwidth = qrbitmap.getWidth();
		int qrheight = qrbitmap.getHeight();
		
		Canvas canvas = new Canvas(newbitmap);
		canvas.drawARGB(255, 70, 175, 249);
		// For a 500x500 QR, (800-500)/2 = 150 and (810-500)/2 = 155 give its top-left corner.
		canvas.drawBitmap(qrbitmap, (newwidth-qrwidth)/2, (newheight-qrheight)/2, null);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int t1size = 35;
		String bindText = getString(R.string.qrcard_bind);
		int t1height = (newheight-qrheight)/2 - t1size;
		// These y values are text baselines. With a 500 QR, the top of the QR is 155, so the bind
		// text sits at 155-85 = 70 and the search text at 155-35 = 120.
		writeText(paint,t1size,canvas,bindText,(newheight-qrheight)/2 - 70 - 15);

		int ret1size = 35;
		String searchText = getString(R.string.qrcard_search);
		writeText(paint,t1size,canvas,searchText, (newheight-qrheight)/2 - ret1size);
		
		int t2size = 45;
		String doctorName = getDoctorInfo().getDoctorName();
		int t2height = (newheight-qrheight)/2 + qrheight + t2size + 20;
		
		// The name baseline is 155+500+45+20 = 720, and each following line adds 55, giving 775
		// for the profession and 830 for the hospital.
		writeText(paint,t2size,canvas,doctorName, (newheight-qrheight)/2 + qrheight + t2size + 20);
		
		String profession = CommonUtils.getTextString(getDoctorInfo().getProfessionLabel());
		int t3height = t2height + t2size + 10;
		writeText(paint,t1size,canvas,profession,t2height + t2size + 10);
		
		String hospitalName = CommonUtils.getTextString(getDoctorInfo().getHospitalName());
		int t4height = t3height + t2size + 10;
		writeText(paint,t1size,canvas,hospitalName,t3height + t2size + 10);
		
		QRshareBitmap = newbitmap;
	}
	
	
	private void writeText(Paint paint,float size,Canvas canvas,String str, float y){
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		canvas.save();
		// The translate moves the origin to the horizontal center at baseline y, and CENTER
		// alignment centers the string there. save and restore undo the translate so the next call
		// starts from the original origin.
		canvas.translate(canvas.getWidth()/2,y);// 将位置移动画纸的坐标系
		canvas.drawText(str, 0, 0, paint);
		canvas.restore();
	}

	/**
	 * Encodes str as a 500x500 QR matrix and turns it into ARGB pixels, copying icon pixels into
	 * the center square instead of modules.
	 */
	public Bitmap cretaeBitmap(String str,Bitmap icon) throws WriterException {
		// 缩放图标
		Bitmap bitmap = DisplayUtils.zoomBitmap(icon, IMAGE_HALFWIDTH);
		// 配置参数
		Hashtable<EncodeHintType,Object> hints = new Hashtable<EncodeHintType,Object>();
		// High error correction lets the code still scan with the center modules replaced by the
		// logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, 500, 500, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For width 500, halfW is 250, so x = 201 reads icon column 1 and x = 299 reads
				// column 99; the zoomed icon must therefore be at least 100 pixels in each
				// direction.
				if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH&& y > halfH - IMAGE_HALFWIDTH&& y < halfH + IMAGE_HALFWIDTH) {
					pixels[y * width + x] = bitmap.getPixel(x - halfW+ IMAGE_HALFWIDTH, y - halfH+ IMAGE_HALFWIDTH);
				} else {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = FOREGROUND_COLOR;
					}else{
						pixels[y * width + x] = BACKGROUND_COLOR;
					}
				}
			}
		}
		// 生成二维图片
		Bitmap bitmap1 = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap1;
		
	}
	/**
	 * Encodes b as PNG (the quality argument does not affect PNG) and returns whatever
	 * FileUtils.writeToSdcard reports for IMAGE_RES and mFileName.
	 */
	public static boolean writeBitmap(Bitmap b){
		ByteArrayOutputStream  by = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, by);
		byte[] stream = by.toByteArray();
		return FileUtils.writeToSdcard(stream, GlobleConstant.IMAGE_RES, GlobleConstant.mFileName);
	 }
}
