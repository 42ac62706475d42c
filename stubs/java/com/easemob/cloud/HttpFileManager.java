// Stand-in for the Easemob chat SDK 2.x, written for this app: downloads a file over plain
// HTTP(S) with HttpURLConnection on a background thread, instead of fetching it from Easemob's
// cloud storage. Relative URLs are resolved against the storage base URL; the app key is unused.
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
    private final String baseUrl;

    public HttpFileManager(Context context, String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    public void downloadFile(final String remoteUrl, final String localPath, String appKey,
            final Map<String, String> headers, final CloudOperationCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                File target = localPath == null ? null : new File(localPath);
                File part = target == null ? null : new File(localPath + ".part");
                try {
                    if (remoteUrl == null || remoteUrl.length() == 0) {
                        throw new IOException("empty remote url");
                    }
                    if (target == null || localPath.length() == 0) {
                        throw new IOException("empty local path");
                    }
                    fetch(resolve(remoteUrl), part, headers, callback);
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + localPath);
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + localPath);
                    }
                    if (callback != null) {
                        callback.onSuccess(localPath);
                    }
                } catch (Exception e) {
                    if (part != null) {
                        part.delete();
                    }
                    if (callback != null) {
                        callback.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                }
            }
        }).start();
    }

    private String resolve(String remoteUrl) {
        if (remoteUrl.contains("://") || baseUrl.length() == 0) {
            return remoteUrl;
        }
        if (baseUrl.endsWith("/") || remoteUrl.startsWith("/")) {
            return baseUrl + remoteUrl;
        }
        return baseUrl + "/" + remoteUrl;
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
            if (total > 0 && done < total) {
                throw new IOException("download incomplete: " + done + " of " + total + " bytes");
            }
            if (callback != null && lastPercent != 100) {
                callback.onProgress(100);
            }
        } finally {
            conn.disconnect();
        }
    }
}
