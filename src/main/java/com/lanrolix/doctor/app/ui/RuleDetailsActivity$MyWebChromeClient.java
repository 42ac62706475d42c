package com.lanrolix.doctor.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that only forwards progress changes to the default handling.
 */
class MyWebChromeClient extends WebChromeClient {
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
  }
}
