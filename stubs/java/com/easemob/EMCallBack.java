// Stand-in for the Easemob chat SDK 2.x, written for this app: the callback interface the
// stand-in chat manager uses to report results (the real SDK talks to Easemob's servers).
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
