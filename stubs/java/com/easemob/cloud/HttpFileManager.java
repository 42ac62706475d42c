// Stand-in for the Easemob chat SDK 2.x, written for this app: downloads a file over plain
// HTTP(S) with HttpURLConnection on a background thread, instead of fetching it from Easemob's
// cloud storage. The storage base URL and the app key are unused (the app's files come with whole URLs).
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {
    public HttpFileManager(Context context, String baseUrl) {
    }

    public void downloadFile(final String remoteUrl, final String localPath, String appKey,
            final Map<String, String> headers, final CloudOperationCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    fetch(remoteUrl, new File(localPath), headers, callback);
                    if (callback != null) {
                        callback.onSuccess(localPath);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                }
            }
        }).start();
    }

    private static void fetch(String url, File out, Map<String, String> headers,
            CloudOperationCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File dir = out.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                    done += n;
                    if (total > 0 && callback != null) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent);
                        }
                    }
                }
            }
            if (callback != null && lastPercent != 100) {
                callback.onProgress(100);
            }
        } finally {
            conn.disconnect();
        }
    }
}
