/*
 * Downloads a chat file attachment to its local path and then opens it. The message body arrives
 * as the "msgbody" intent extra, and its remote URL, local URL and optional secret drive an
 * EMChatManager download. The SDK callbacks update the progress bar, open the file when it
 * finishes, or delete the partial file and show the error. Each callback posts its UI work through
 * runOnUiThread, and the screen finishes once the file opens or the download fails.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.evtanor.yitangyh.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
    private ProgressBar progressBar;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // 接收参数
        final FileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");

        // The local URL is also the download destination, so file points to where the download
        // writes.
        final String filePath = messageBody.getLocalUrl();
        file = new File(filePath);

        Map<String, String> maps = new HashMap<String, String>();
        // The "share-secret" header is sent only when the message carries a non-empty secret;
        // otherwise the header map stays empty.
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            maps.put("share-secret", messageBody.getSecret());
        }
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String msg) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Removes whatever partial file the failed download left at the
                                // local path.
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                String status = getResources().getString(R.string.Failed_to_download_file);
                                // 0 is the value of Toast.LENGTH_SHORT.
                                Toast.makeText(ShowNormalFileActivity.this, status + msg, 0).show();
                                finish();
                            }
                        });
                    }
                });
    }
}
