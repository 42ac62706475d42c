/*
 * Runs each request in three hops: post queues work on the main thread, which opens the optional
 * progress dialog and calls onStart. A shared cached thread pool then builds and sends the POST,
 * reads the body and parses it. A second main-thread post dismisses the dialog, optionally shows a
 * toast with the failure text, and calls onSuccess or onFailure, then onFinish. A non-200 reply
 * becomes ServerError carrying the server's msg, and every other exception falls back to a generic
 * network-error text.
 */
package com.evtanor.yitangyh.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evtanor.yitangyh.model.RequestModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 客户端：在后台线程 POST 请求，回复解析成 ResponeModel 后在主线程交给回调。
 * 有 Activity 时按请求显示加载框和错误提示。
 */
public class CustomAsyncHttpClient {
    /**
     * Shared by all client instances; a cached pool makes threads as needed, so concurrent
     * requests do not wait behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so the dialog, toast and callbacks always run on the UI thread,
     * wherever post is called from.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private String loadingText = "正在加载...";
    private boolean cancelable = true;

    public CustomAsyncHttpClient(Context context) {
        this.context = context;
    }

    /**
     * The text and cancelable flag apply to every later request from this instance until this is
     * called again.
     */
    public void setLoadingDialog(String text, boolean cancelable) {
        this.loadingText = text;
        this.cancelable = cancelable;
    }

    public void post(final RequestModel model, final CustomAsyncResponehandler handler) {
        // Even when called on the main thread, the work is deferred to a later message, so onStart
        // never runs inside the caller's own call to post.
        main.post(new Runnable() {
            @Override
            public void run() {
                // Shown before the background task starts, so it covers the whole request; null
                // when no dialog applies.
                final ProgressDialog dialog = showDialog(model);
                handler.onStart();
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ResponeModel reply = null;
                        Throwable error = null;
                        // Default failure text, used for every exception except ServerError.
                        String content = "网络异常";
                        try {
                            // Any failure in sending, reading or parsing leaves reply null and
                            // ends in onFailure; a 200 body that is not valid JSON also ends
                            // there.
                            reply = parse(model, execute(model));
                        } catch (ServerError e) {
                            error = e;
                            content = e.getMessage();
                        } catch (Exception e) {
                            error = e;
                        }
                        // Copied into final locals so the inner Runnable can capture them.
                        final ResponeModel result = reply;
                        final Throwable failure = error;
                        final String failureText = content;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is cancelable by default, so the user may already
                                // have closed it; the isShowing check skips the dismiss then.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // onSuccess only means a reply arrived and parsed; its status flag
                                // may still be false, so handlers must check isStatus themselves.
                                if (failure == null) {
                                    handler.onSuccess(result);
                                } else {
                                    // The toast needs only a Context, unlike the dialog, which
                                    // needs a live Activity.
                                    if (model.isShowErrorMessage() && context != null) {
                                        Toast.makeText(context, failureText, Toast.LENGTH_SHORT).show();
                                    }
                                    handler.onFailure(failure, failureText);
                                }
                                // onFinish runs after either outcome, so it is the place for
                                // cleanup that must always happen.
                                handler.onFinish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 提交认证信息用的请求，与 post 相同。
     */
    public void postAt(RequestModel model, CustomAsyncResponehandler handler) {
        // Delegates unchanged, so timeouts, encoding and callbacks match post exactly.
        post(model, handler);
    }

    private ProgressDialog showDialog(RequestModel model) {
        // No dialog for a plain Context or a finishing Activity, because showing a dialog requires
        // a live Activity window.
        if (!model.isShowDialog() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        return ProgressDialog.show(context, null, loadingText, true, cancelable);
    }

    /**
     * Builds the ResponeModel from the body, then, when a class is given and result is present,
     * fills resultObject: result text that starts with '[' after trimming goes to
     * convertJsonToList, anything else to convertJsonToObject.
     */
    private static ResponeModel parse(RequestModel model, String body) throws Exception {
        ResponeModel reply = new ResponeModel(body);
        String result = reply.getResult();
        if (model.getCls() != null && result != null) {
            reply.setResultObject(result.trim().startsWith("[")
                    ? JsonUtil.convertJsonToList(result, model.getCls())
                    : JsonUtil.convertJsonToObject(result, model.getCls()));
        }
        return reply;
    }

    private static String execute(RequestModel model) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(model.getUrl()).openConnection();
        // 10 s to connect and 20 s to read, in milliseconds; a timeout surfaces as an exception
        // and therefore as the generic network-error text.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // A request without params is sent as an empty form body.
        RequestParams params = model.getParams() == null ? new RequestParams() : model.getParams();
        byte[] body;
        // Text-only requests use a URL-encoded form; a single file switches the whole body to
        // multipart.
        if (params.getFiles().isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Key and value are both percent-encoded in UTF-8, so '&' or '=' inside a value
                // cannot split a field; for example a=1 and b='x y' become 'a=1&b=x+y'.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            body = form.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            // A random UUID serves as the part separator, making it unlikely to appear inside file
            // contents.
            String boundary = UUID.randomUUID().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                // Text fields are written without escaping, each as its own form-data part, before
                // any file part.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The whole file is read into memory before sending, so the body is at least as
                // large as all files together.
                out.write(Files.readAllBytes(e.getValue().toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter has two extra dashes after the boundary; it tells the server
            // where the last part ends.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            body = bytes.toByteArray();
            // Headers are set before getOutputStream, since a connection's request headers cannot
            // change once it starts writing.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        // The body is written in one piece; on a write failure the connection is closed before the
        // exception moves on to the generic failure path.
        try {
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
        } catch (java.io.IOException e) {
            conn.disconnect();
            throw e;
        }
        int code = conn.getResponseCode();
        // Only 200 counts as success; any other status, even another 2xx, is treated as a
        // rejection.
        if (code != HttpURLConnection.HTTP_OK) {
            // 服务器拒绝时，失败回调拿到回复里的 msg
            InputStream err = conn.getErrorStream();
            // The error body is parsed only to get msg; if it is not JSON, the JSONException
            // escapes as a plain exception and the generic text is used instead.
            String msg = err == null ? "" : new ResponeModel(read(err)).getMsg();
            // An empty msg also falls back to the default failure text.
            throw new ServerError(msg.length() > 0 ? msg : "网络异常");
        }
        return read(conn.getInputStream());
    }

    /**
     * Reads the stream to its end into memory, closes it, and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read blocks until data arrives or the stream ends with -1, so the loop stops exactly at
        // the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            reply.write(buf, 0, n);
        }
        in.close();
        // Bytes are decoded only after all are gathered, so a multi-byte character split across
        // two reads stays intact.
        return reply.toString("UTF-8");
    }

    /** 服务器以错误状态拒绝的请求，message 是回复里的 msg。 */
    private static class ServerError extends java.io.IOException {
        /**
         * Being an IOException lets execute throw it alongside other I/O failures, while post
         * still catches it separately to keep its message.
         */
        ServerError(String msg) {
            super(msg);
        }
    }
}
