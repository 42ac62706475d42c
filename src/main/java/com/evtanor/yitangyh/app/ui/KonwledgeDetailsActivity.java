/*
 * Shows one knowledge article in a WebView, with a paged list of user tips (Coup items) from the
 * server below it, a collect toggle and an entry point for the current doctor's own tip. onCreate
 * wires the views, loads the article page and installs the listeners. onResume fetches the first
 * page of tips while the shared GlobleVariable.isKonwDetails flag is true, and each successful
 * fetch clears that flag. Pull-down and pull-up gestures go through delayHandler, which calls
 * getcoup after one second, with pageindex carrying how many tips are already loaded. The
 * isCollect value from each tip response decides whether a tap on the collect icon adds or cancels
 * the collection.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.KldContentAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.MyListView;
import com.evtanor.yitangyh.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KonwledgeDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private MyListView konwdetail_zrcListView;
    private TextView tvTitle,tv_to_speak,tv_two_title;
    private ImageView imgCollect, ivBack, imgShare;
    private String knowledgeId;
    private List<Coup> list;
    private KldContentAdapter kldContentAdapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * Value passed as the page argument of getAboutCoup: 0 for a fresh load, otherwise the number
     * of tips already in list.
     */
    private int pageindex;
    private String stringtitle;
    private WebView webView;
    private LinearLayout ll_to_speak, llTwoTitle;
    /**
     * Static handle to the latest instance, set in initViews and read through getIntance;
     * onDestroy clears it only while it still points at the activity being destroyed, so a newer
     * instance keeps its handle.
     */
    public static KonwledgeDetailsActivity intance = null;
    private ScrollView sv;
    /**
     * Collection state taken from the server, 1 meaning collected; collect() treats only 0 as not
     * yet collected and cancels for any other value.
     */
    private int isCollect;
    private DoctorLoginModel dm;
    /**
     * Id of the current doctor's own tip, or null when none has been found; a tap on ll_to_speak
     * opens that tip when it is set and the add-tip screen otherwise.
     */
    private String wonderfulOpinionId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konwledge_detail);
        initViews();
        bindViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload only while the shared flag is set: initViews sets it before the first resume and
        // a successful getcoup clears it, so ordinary resumes keep the current list. The own-tip
        // id and label are reset because the new first page decides them again.
        if (GlobleVariable.isKonwDetails) {
            pageindex = 0;
            wonderfulOpinionId = null;
            tv_to_speak.setText("说说我的妙招");
            getcoup(pageindex);
        }
    }

    @Override
    protected void onDestroy() {
        if (intance == this) {
            intance = null;
        }
        super.onDestroy();
    }

    public static KonwledgeDetailsActivity getIntance() {
        return intance;
    }

    public void initViews() {
        // Doctor info must already be available here, because its id goes into the article URL and
        // into every tips request.
        dm = AppAplication.getApplication().getDoctorInfo();
        GlobleVariable.isKonwDetails = true;
        intance = this;
        pageindex = 0;
        tvTitle = (TextView) getView(R.id.tvTitle);
        imgCollect = (ImageView) getView(R.id.imgCollect);
        ivBack = (ImageView) getView(R.id.imgBack);
        imgShare = (ImageView) getView(R.id.imgShare);
        pullToRefreshView = (PullToRefreshView) getView(R.id.pull_refresh_view);
        llTwoTitle = (LinearLayout) getView(R.id.ll_two_title);
        ll_to_speak = (LinearLayout) getView(R.id.ll_to_speak);

        // The starting intent must carry extras with Id and title, since getExtras is used without
        // a check.
        Bundle bundle = getIntent().getExtras();
        knowledgeId = bundle.getString("Id");
        stringtitle = bundle.getString("title");
        webView = (WebView) getView(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The article page receives a JSON object in the p query parameter holding the knowledge
        // id and the doctor id, built by string concatenation.
        webView.loadUrl(Urls.HEAD_URL + "/knowledgeDetails/page.do?p={\"knowledgeDetailId\":\"" + knowledgeId + "\",\"userId\":\"" + dm.getDoctorId() + "\"}");
        tv_two_title = (TextView)getView(R.id.tv_two_title);
        tv_to_speak = (TextView) getView(R.id.tv_to_speak);
        konwdetail_zrcListView = (MyListView) getView(R.id.konwdetail_zrclistliew);
        sv = (ScrollView) getView(R.id.scrollView);
        list = new ArrayList<Coup>();
        // The second heading stays hidden until a response returns at least one tip.
        llTwoTitle.setVisibility(View.GONE);
        kldContentAdapter = new KldContentAdapter(this, list);
    }

    public void bindViews() {
        tvTitle.setText("知识详情");
        imgCollect.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        ll_to_speak.setOnClickListener(this);
        konwdetail_zrcListView.setAdapter(kldContentAdapter);
        konwdetail_zrcListView.setFocusableInTouchMode(false);
        // Scrolled to the top so the article, not the embedded list, is shown first.
        sv.smoothScrollTo(0, 0);
        konwdetail_zrcListView.setOnItemClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setLastUpdated(new Date().toLocaleString());

    }

    //获取妙招
    public void getcoup(final int iPage) {
         // A first-page load empties list before the request, so refreshed results replace the old
         // ones; later pages are appended to the existing items.
         if (iPage == 0) {
            list.clear();
        }
        HttpRequest.getInstance(this).getAboutCoup(knowledgeId, iPage + "",dm.getDoctorId(), "10", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel result) {
                if (result.isStatus()) {
                    JSONObject jsonObject;
                    List<Coup> coupList = null;
                    // Clearing the shared flag stops later onResume calls from reloading while it
                    // stays false.
                    GlobleVariable.isKonwDetails = false;
                    try {
                        jsonObject = new JSONObject(result.getResult());
                        // The response must hold an integer isCollect and a list array; a
                        // JSONException returns before anything is appended, so the shown items
                        // stay as they were.
                        isCollect= (Integer) jsonObject.get("isCollect");
                        setCollectImg(isCollect);
                        coupList = JsonUtil.convertJsonToList(jsonObject.get("list").toString(), Coup.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    list.addAll(coupList);
                    if (list.size() > 0) {
                        // Every loaded tip is scanned, so if several belong to the current doctor,
                        // the last one in list supplies wonderfulOpinionId.
                        for (Coup cp : list) {
                            if (cp.getUserId().equals(dm.getDoctorId())){
                                wonderfulOpinionId=cp.getId();
                                tv_to_speak.setText("查看我的妙招");
                            }
                        }
                        llTwoTitle.setVisibility(View.VISIBLE);
                        kldContentAdapter.notifyDataSetChanged();
                        // The next request starts from the item count: after a first page of 10
                        // tips pageindex is 10, and a pull-up sends "10" as the page argument.
                        pageindex = list.size();
                    } else {
                        // With no tips at all, the second heading is hidden again.
                        llTwoTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // delayHandler handles message 0 one second later as a full refresh from the first page.
        delayHandler.sendEmptyMessageDelayed(0, 1000);
    }

    //上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // delayHandler handles message 1 one second later as a next-page load from pageindex.
        delayHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Opens the detail screen of the tapped tip by its id.
        bundle.putSerializable("wonderfulOpinionId", list.get(position).getId());
        jump2Activity(bundle, CoupDetailActivity.class);
    }

    /**
     * Created with the activity on the UI thread, so the delayed refresh messages and the getcoup
     * calls they trigger run there.
     */
    Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A header refresh restarts from page 0, and getcoup then clears list before
                    // it fetches.
                    pageindex = 0;
                    pullToRefreshView.onHeaderRefreshComplete("正在刷新" + Calendar.getInstance().getTime().toLocaleString());
                    pullToRefreshView.onHeaderRefreshComplete();
                    getcoup(pageindex);
                    break;
                case 1:
                    // The footer finishes at once, then tips are fetched from the current
                    // pageindex; the response moves pageindex forward again.
                    pullToRefreshView.onFooterRefreshComplete();
                    getcoup(pageindex);
                    break;
                default:
                    break;
            }
        }
    };


    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true keeps every navigation in this method: tel links open the dialer, mqqwpa
         * links go to whatever app handles ACTION_VIEW, and all other URLs load in this same
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("mqqwpa")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(in);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);//newProgress 0-100
        }
    }

    /**
     * The icon follows the isCollect field, 1 meaning collected.
     */
    public void setCollectImg(int type) {
        if (isCollect == 1) {
            imgCollect.setImageResource(R.drawable.bg_celltion_yes);
        } else {
            imgCollect.setImageResource(R.drawable.bg_celltion_no);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgCollect:
                collect();
                break;
            case R.id.ll_to_speak:
                Bundle bundle = new Bundle();
                // With no own tip found, the add-tip screen gets the knowledge id and title;
                // otherwise the existing tip is opened.
                if (wonderfulOpinionId==null) {
                    bundle.putString("knowledgeId", knowledgeId);
                    bundle.putSerializable("strtitle", stringtitle);
                    jump2Activity(bundle, AddCoupActivity.class);
                } else {
                    bundle.putSerializable("wonderfulOpinionId", wonderfulOpinionId);
                    jump2Activity(bundle, CoupDetailActivity.class);
                }
                break;
            default:
                break;
        }
    }


    private void collect() {
        // Only 0 counts as not collected. The add request sends the fixed "2" and "1" arguments,
        // and the cancel request the same "2". On success isCollect flips and the icon is redrawn;
        // a failure leaves both unchanged.
        if (isCollect==0) {
            HttpRequest.getInstance(this).priseOrCollection(knowledgeId, dm.getDoctorId(), "2", "1", new CustomAsyncResponehandler() {

                @Override
                public void onSuccess(ResponeModel baseModel) {
                    if (baseModel.isStatus()) {
                        isCollect=1;
                        setCollectImg(isCollect);
                        showToast("收藏成功");
                    } else {
                        showToast("收藏失败");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Toast.makeText(KonwledgeDetailsActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
                }
            });
        }else{
            HttpRequest.getInstance(this).cancelPriseOrCollection(knowledgeId, dm.getDoctorId(), "2", new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    if (baseModel.isStatus()) {
                       isCollect=0;
                        setCollectImg(isCollect);
                        showToast("取消收藏成功");
                    }else{
                        showToast(baseModel.getMsg().toString());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    showToast("取消失败");
                }
            });
        }

    }
}
