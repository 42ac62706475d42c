/*
 * Shows the points rules page: a title bar whose back button closes the screen, and a WebView that
 * loads Urls.rulePage. Every link tapped inside the page passes through MyWebViewClient, which
 * sends phone and mqqwpa links to other apps and keeps the rest in this WebView.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 积分规则：WebView 打开后台的规则页。
 */
public class RuleDetailsActivity extends BaseActivity {
    private TitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruledetails);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("积分规则");
        titleBar.setBackBtn2FinishPage(this);
        webView = (WebView) getView(R.id.webView);
        // Without a WebViewClient the WebView would hand tapped links to the system instead of
        // going through the routing below.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(Urls.rulePage);
    }

    /**
     * 规则页里的链接：电话和 QQ 链接交给系统，其余留在本页打开。
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel")) {
                // ACTION_CALL 直接拨号，需要 CALL_PHONE 权限
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.startsWith("mqqwpa")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(in);
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView the load was handled here, so the other links load
            // only through the explicit loadUrl call above.
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
