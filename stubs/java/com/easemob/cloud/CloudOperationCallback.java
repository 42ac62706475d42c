// Stand-in for the Easemob chat SDK 2.x, written for this app: callback for the stand-in file
// downloader (plain HTTP downloads instead of Easemob's cloud storage).
package com.easemob.cloud;

public interface CloudOperationCallback {
    void onSuccess(String result);

    void onError(String error);

    void onProgress(int progress);
}
