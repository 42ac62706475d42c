/*
 * Scans a doctor's QR card by taking a single photo with MediaUtil.takePhoto into a fixed file,
 * decoding that file with the zxing QRCodeReader, and looking the doctor up by the decoded text.
 * The camera opens on first creation and again from the capture button. onActivityResult reads the
 * same path that takePicture wrote to, so both depend on PHOTO_DIR and PHOTO_NAME. When a doctor
 * is found, a notification-sound beep plays, DoctorDetailActivity opens with the doctor and a
 * friend-or-not type, and this screen finishes. Request failures also finish the screen, with a
 * toast.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.FileUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.MediaUtil;
import com.evtanor.yitangyh.video.util.Utils;
import com.evtanor.yitangyh.widget.TitleBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别医生的二维码名片，查出医生后打开医生详情。
 * Stand-in: the live camera preview scanner cannot run here, so this screen takes one photo with the
 * system camera (MediaStore.ACTION_IMAGE_CAPTURE, written to a file) and decodes the QR code in it
 * with zxing core. The beep is the system notification sound (the app has no raw beep resource).
 */
public class CaptureActivity extends BaseActivity {
    /**
     * Checked in onActivityResult so that only the camera's result is handled here.
     */
    private static final int REQUEST_CAMERA = 1;
    /** 拍照保存位置：MediaUtil.ROOTPATH + PHOTO_DIR + PHOTO_NAME */
    private static final String PHOTO_DIR = File.separator + "yh" + File.separator;
    /**
     * A single fixed name means each capture overwrites the previous photo, so decoding always
     * reads the latest shot.
     */
    private static final String PHOTO_NAME = "qrcode_scan.jpg";

    private TitleBar titleBar;
    /**
     * Null when no notification sound could be prepared. playBeepSound and onDestroy both check
     * for that.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        titleBar = (TitleBar) getView(R.id.titlebar);
        titleBar.setTitle(getString(R.string.scan_title));
        titleBar.setBackBtn2FinishPage(this);
        getView(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        initBeepSound();
        // 进入页面直接打开相机
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null after release so the null checks elsewhere treat the player as absent.
            mediaPlayer = null;
        }
    }

    private void takePicture() {
        // Checked first because the photo is written under MediaUtil.ROOTPATH.
        if (!FileUtils.isSDCardExisd()) {
            showToast("SDCARD不存在！");
            return;
        }
        try {
            MediaUtil.takePhoto(this, REQUEST_CAMERA, PHOTO_DIR, PHOTO_NAME);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns silently and leaves the screen open, so the user can press
        // the capture button again.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        // This path must match the directory and name that takePicture passed to
        // MediaUtil.takePhoto.
        String text = decode(MediaUtil.ROOTPATH + PHOTO_DIR + PHOTO_NAME);
        if (text == null) {
            showToast("未识别到二维码，请重新拍摄");
            return;
        }
        handleDecode(text);
    }

    /**
     * 从照片中识别二维码，识别不到返回 null。
     */
    private String decode(String path) {
        // Loaded through Utils.copressImage with 800, 800. A null result, such as from an
        // unreadable file, is treated as no code found.
        Bitmap bitmap = Utils.copressImage(path, 800, 800);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; for example, an 800 by 600 bitmap needs 480,000 entries.
        int[] pixels = new int[width * height];
        // Packed ARGB pixels with a stride of width, which is the layout RGBLuminanceSource
        // converts to luminance.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the still photo. CHARACTER_SET makes byte-mode
        // content with no charset marker of its own decode as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer thresholds locally, which copes with uneven lighting in photos. All
            // three zxing exceptions map to null, so the caller shows the same retake toast for
            // each.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ChecksumException e) {
            return null;
        } catch (FormatException e) {
            return null;
        }
    }

    /**
     * 识别成功：提示音，然后按二维码的内容（名片url）查出医生。
     */
    public void handleDecode(String url) {
        // The beep plays as soon as any text decodes, before the lookup result is known.
        playBeepSound();
        HttpRequest.getInstance(this).getDoctorByWx(url, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    String result = baseModel.getResult();
                    Doctor doctor = JsonUtil.convertJsonToObject(result, Doctor.class);
                    // 结果解析不出医生时留在扫描页
                    if (doctor != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", getType(doctor));
                        bundle.putString("scan", "scan");
                        bundle.putSerializable("data", doctor);
                        jump2Activity(bundle, DoctorDetailActivity.class);
                        // 跳转后关闭扫描页，从详情返回时不再回到这里
                        finish();
                    }
                } else {
                    finish();
                    showToast("未识别");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network or request errors also close the scanner.
                finish();
                showToast("扫描失败");
            }
        });
    }

    /**
     * 医生详情页的 type：-1 表示还不是好友，1 表示已是好友。
     */
    public int getType(Doctor doctor) {
        // Only 0 maps to -1; every other value, including negatives, maps to 1.
        if (doctor.getIsMyDoctor() == 0) {
            return -1;
        }
        return 1;
    }

    private void initBeepSound() {
        if (mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream while this screen is shown,
            // the same stream the beep uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 播放完回到开头，下次从头播放
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds after each play so that the next start() plays the sound from the
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
            });
            try {
                // prepare() runs synchronously. Any failure while setting or preparing the source
                // goes to the catch block.
                mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mediaPlayer.prepare();
            } catch (Exception e) {
                // 没有可用的提示音时不响
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /** 只在响铃模式下响 */
    private void playBeepSound() {
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes skip the beep.
        boolean playBeep = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
