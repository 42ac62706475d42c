package com.lanrolix.doctor.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes links from rule pages. Phone links and mqqwpa links leave the WebView, and all others
 * stay in it.
 */
class MyWebViewClient extends WebViewClient {

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("tel")) {
      // ACTION_CALL dials directly, which needs the CALL_PHONE permission.
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse(url));
      view.getContext().startActivity(intent);
    } else if (url.startsWith("mqqwpa")) {
      Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      view.getContext().startActivity(in);
    } else {
      view.loadUrl(url);
    }
    // Returning true tells the WebView that the URL was handled here.
    return true;
  }
}
