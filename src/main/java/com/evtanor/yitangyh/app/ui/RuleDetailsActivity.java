package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.RequestModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncHttpClient;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.RequestParams;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分规则：后台返回规则页的 HTML，在 WebView 中显示。
 */
public class RuleDetailsActivity extends BaseActivity {
    /** 积分规则页，result 为 {title, content}，content 是页面 HTML */
    private static final String RULE_URL = Urls.HEAD_URL + "/integralTask/getRule.do";
    private TitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruledetails);
        initViews();
        getRule();
    }

    private void initViews() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("积分规则");
        titleBar.setBackBtn2FinishPage(this);
        webView = (WebView) getView(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    private void getRule() {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userType", "1");
        requestModel.setParams(params);
        requestModel.setUrl(RULE_URL);
        requestModel.setShowDialog(true);
        requestModel.setShowErrorMessage(true);
        CustomAsyncHttpClient httpClient = new CustomAsyncHttpClient(this);
        httpClient.setLoadingDialog("正在加载...", true);
        httpClient.post(requestModel, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    try {
                        JSONObject rule = new JSONObject(baseModel.getResult());
                        titleBar.setTitle(rule.optString("title", "积分规则"));
                        // 页面中的相对地址按图片服务器解析
                        webView.loadDataWithBaseURL(Urls.IMAGE_URL, rule.getString("content"), "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (baseModel != null) {
                    showToast(baseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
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
