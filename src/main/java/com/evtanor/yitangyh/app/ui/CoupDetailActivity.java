/*
 * Shows one tip (妙招) in detail: a doctor can praise or collect it, comment on it, reply to
 * comments and page through the comment list. onCreate wires the views, then bindViews reads the
 * tip id from the intent and calls getCoupDetail. When that request succeeds, it fills the header,
 * decides which action the "more" popup offers, and only then loads the first page of comments
 * through initComments. Comment loading keeps shared state in SHOWSTATE (filter), pageIndex
 * (offset) and commentList, which the adapter displays. The pull-to-refresh callbacks and the
 * post-comment callbacks all reuse initComments.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.CommentAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Comment;
import com.evtanor.yitangyh.model.CoupDetail;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.MorePopWindow;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.MyListView;
import com.evtanor.yitangyh.widget.PullToRefreshView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 妙招详情
 */
public class CoupDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, MorePopWindow.MorePopWindowListeren {
    /**
     * Comment filter passed to initComments: 1 lists all comments, 2 sends comment user type "2",
     * 3 limits to the tip author's user id; the code here only ever sets 1.
     */
    private int SHOWSTATE;
    private final static int PRAISE_YES = 4;
    private final static int PRAISE_NO = 5;
    private final static int COLLECT_YES = 6;
    private final static int COLLECT_NO = 7;
    CircleImageView avatar;
    TextView tvname, tvprofession, tvpushtime, tvcontent;
    TextView tv_pNum;
    Button btn_reply, btn_more, btn_praise;
    ImageView ivColltion, ivShare;
    MyListView listView;
    TextView tv_commentnums, tv_title;//评论数量
    List<Comment> commentList = new ArrayList<Comment>();
    CommentAdapter commentAdapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * Offset of the next comment page, not a page number: after each successful load it becomes
     * commentList.size(), and 0 means reload from the start.
     */
    private int pageIndex;
    TextView tvtitle;
    PopupWindow popupWindow;
    LinearLayout topll;
    LinearLayout ll_userphotos;
    String wonderfulOpinionId;
    private MorePopWindow morePopWindow;
    /**
     * Praise count shown in tv_pNum; setPraiseStatus moves it by one and getCoupDetail resets it
     * from the server value.
     */
    private int currPnum = 0;//点赞数量
    List<CoupDetail.Praise> praises = new ArrayList<CoupDetail.Praise>();
    private CoupDetail coupDetail = new CoupDetail();
    /**
     * Label for the second popup button, chosen in getCoupDetail from the more_coup1/2/3 strings;
     * popListeren compares against the same strings, so the default "..." matches none of them.
     */
    private String coupMore = "...";
    private DoctorLoginModel dm;
    private ScrollView sv;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupdetail_layout);
        initViews();
        bindViews();
    }

    //初始化控件
    public void initViews() {
        // dm supplies the doctor id for every request below, so it must be loaded before any of
        // them.
        dm = getDoctorInfo();
        sv = (ScrollView) getView(R.id.scrollView);
        SHOWSTATE = 1;
        pageIndex = 0;
        imgBack = (ImageView) getView(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvtitle = (TextView) findViewById(R.id.tv_title);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
        topll = (LinearLayout) findViewById(R.id.top_ll);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        tvname = (TextView) findViewById(R.id.tv_name);
        tvprofession = (TextView) findViewById(R.id.tv_profession);
        tvpushtime = (TextView) findViewById(R.id.tv_pushtime);
        tvcontent = (TextView) findViewById(R.id.tv_content);
        tv_pNum = (TextView) findViewById(R.id.tv_pNum);
        btn_praise = (Button) getView(R.id.btn_praise);
        btn_praise.setOnClickListener(this);
        btn_reply = (Button) getView(R.id.btn_reply);
        btn_reply.setOnClickListener(this);
        ivColltion = (ImageView) getView(R.id.imgCollect);
        ivShare = (ImageView) getView(R.id.imgShare);
        listView = (MyListView) getView(R.id.listView);
        tv_commentnums = (TextView) getView(R.id.tv_commentnums);
        tv_title = (TextView) getView(R.id.tv_title);
        pullToRefreshView = (PullToRefreshView) getView(R.id.pull_refresh_view);
        listView.setOnItemClickListener(this);
        ivColltion.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tv_title.setOnClickListener(this);
    }

    //设置点赞状态
    public void setPraiseStatus(int status) {
        // The counter changes by one on every call, so calling this twice with the same status
        // shifts the count twice; callers must only call it on a real state change.
        if (status == PRAISE_YES) {
            btn_praise.setText("已赞");
            btn_praise.setSelected(true);
            btn_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_yes, 0, 0, 0);
            currPnum++;
            tv_pNum.setText(currPnum + "");
        } else {
            btn_praise.setText("点赞");
            btn_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_p, 0, 0, 0);
            btn_praise.setSelected(false);
            currPnum--;
            tv_pNum.setText(currPnum + "");
        }
    }

    //查找评论
    private void initComments(final int showtype, int index, String opinionId) {
        // Both filters stay empty unless the branches below set one; the request then applies no
        // user filter.
        String commentUserId = "";
        String commentUserType = "";
        // Offset 0 means a fresh list, so old rows are dropped before the request is sent and the
        // reply is appended to an empty list.
        if (index == 0) {
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }
        if (showtype == 1) {
            commentUserId = "";
            commentUserType = "";
        } else if (showtype == 2) {
            commentUserType = 2 + "";
        } else if (showtype == 3) {
            commentUserId = coupDetail.getUserId();

        }

        // Requests up to "10" comments starting at offset index for this tip, with the user id and
        // user type filters chosen above.
        HttpRequest.getInstance(this).getCommentList(opinionId, "", "", commentUserId, commentUserType, index + "", "10", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    GlobleVariable.isKonwDetails = true;
                    String result = baseModel.getResult();
                    List<Comment> comments = JsonUtil.convertJsonToList(result, Comment.class);
                    if (comments != null && comments.size() > 0) {
                        commentList.addAll(comments);
                        commentAdapter.notifyDataSetChanged();
                        // The next load starts after the rows already shown, e.g. 10 rows loaded
                        // makes the next footer request send offset "10".
                        pageIndex = commentList.size();
                        // Combines the detail's comment number with count, the top-level comments
                        // this screen has posted since the detail was loaded.
                        tv_commentnums.setText(coupDetail.getCommentNum() + count + "");
                    } else {
                        // An empty page under the default filter is silent, which is the normal
                        // end of paging; filtered views tell the user there is no data.
                        if (showtype != 1) {
                            showToast("暂无数据...");
                        }
                    }
                } else {
                    showToast(baseModel.getMsg());
                }
                // The footer spinner is closed on both outcomes of a returned response, and again
                // in onFailure, so a failed load does not leave it running.
                pullToRefreshView.onFooterRefreshComplete();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both comment popups share popupWindow, so coming back to the screen closes whichever one
        // is still open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //知识评论数量
    public void countCommentNums(List<Comment> comments) {
        // Counts only comments whose pid is "0", the parent id that openCommentWindow sends for
        // top-level comments, so replies are left out.
        int num = 0;
        for (Comment c : comments) {
            if (c.getPid().equals("0")) {
                num++;
            }
        }
        tv_commentnums.setText(num + "");
    }

    //绑定控件
    public void bindViews() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setLastUpdated(new Date().toLocaleString());
        commentList.clear();
        // coupDetail is still the empty placeholder here, so this adapter has no author id yet;
        // getCoupDetail replaces it once the real detail arrives.
        commentAdapter = new CommentAdapter(this, commentList, coupDetail.getUserId());
        listView.setAdapter(commentAdapter);
        listView.setFocusableInTouchMode(false);
        sv.smoothScrollTo(0, 0);
        // The caller must put the tip id under "wonderfulOpinionId" in the intent extras.
        wonderfulOpinionId = getIntent().getExtras().getString("wonderfulOpinionId");
        getCoupDetail(wonderfulOpinionId);
    }

    //加载妙招详情，之后加载评论
    private void getCoupDetail(final String detailOpinionId) {
        // Stores the id first so later comment loads and refreshes use the tip that was requested
        // here.
        this.wonderfulOpinionId = detailOpinionId;
        HttpRequest.getInstance(this).getCoupDetailById(detailOpinionId, dm.getDoctorId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    GlobleVariable.isKonwDetails = true;
                    String result = baseModel.getResult();
                    coupDetail = JsonUtil.convertJsonToObject(result, CoupDetail.class);
                    if (coupDetail != null) {
                        // A new adapter is built because the author id is passed only at
                        // construction; it shares commentList with the old one.
                        commentAdapter = new CommentAdapter(CoupDetailActivity.this, commentList, coupDetail.getUserId());
                        listView.setAdapter(commentAdapter);
                        tv_title.setText(Html.fromHtml(coupDetail.getTitle()));
                        int isPraise = coupDetail.getIsPraise();
                        // Sets the button look from the server flag; the count change it causes is
                        // then overwritten by the two lines after this branch.
                        if (isPraise == 1) {
                            setPraiseStatus(PRAISE_YES);
                        } else {
                            setPraiseStatus(PRAISE_NO);
                        }
                        tv_pNum.setText(coupDetail.getPraiseNum() + "");
                        // Must come after setPraiseStatus, otherwise the server count would be off
                        // by one, e.g. 7 praised becoming 8.
                        currPnum = coupDetail.getPraiseNum();

                        // If the returned own-tip id equals the requested id, the doctor's own
                        // published tip offers editing; an unpublished one offers adding; anything
                        // else offers more_coup3.
                        if (coupDetail.getIsMywfId().equals(detailOpinionId)) {
                            coupMore = getResources().getString(R.string.more_coup1);
                        } else if (coupDetail.getIsPublish() == 0) {
                            coupMore = getResources().getString(R.string.more_coup2);
                        } else {
                            coupMore = getResources().getString(R.string.more_coup3);
                        }

                        int isCollect = coupDetail.getIsCollect();
                        if (isCollect == 1) {
                            setCollectStutas(COLLECT_YES);
                        } else {
                            setCollectStutas(COLLECT_NO);
                        }
                        Picasso.with(CoupDetailActivity.this).load(Urls.PHOTO_URL + coupDetail.getUserPhoto()).placeholder(R.drawable.defult_image).error(R.drawable.defult_image).into(avatar);
                        tvname.setText(coupDetail.getUserName());
                        tvprofession.setText(coupDetail.getProfessionLabel());

                        // createDate is epoch milliseconds; 0 means no date, and then the previous
                        // text of tvpushtime is kept.
                        if (coupDetail.getCreateDate() != 0) {
                            Date date = new Date(coupDetail.getCreateDate());
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            String strDate = format.format(date);
                            tvpushtime.setText("发表于 " + strDate);
                        }
                        tvcontent.setText(coupDetail.getContent());
                        tv_commentnums.setText(coupDetail.getCommentNum() + "");
                    }

                    // Comments load only after the detail request returns a true status, so the
                    // author id and comment number used by initComments are already set.
                    initComments(SHOWSTATE, pageIndex, wonderfulOpinionId);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                // Builds the popup with the knowledge button label and the label chosen in
                // getCoupDetail; this activity receives the chosen button through popListeren.
                morePopWindow = new MorePopWindow(this, btn_more, "查看知识原文", coupMore, this);
                break;
            case R.id.imgCollect:
                // The image's selected state, kept by setCollectStutas, decides whether this tap
                // collects or un-collects.
                if (ivColltion.isSelected()) {
                    cancelCollect();
                } else {
                    setCollect();
                }
                break;
            case R.id.tv_title:
                //查看知识文档
                go_KonwledgeDetailsActivity(coupDetail);
                break;
            case R.id.btn_praise:
                // Same toggle rule as collecting, driven by the button's selected state from
                // setPraiseStatus.
                if (btn_praise.isSelected()) {
                    cancelGood(this, coupDetail);
                } else {
                    setGood(this, coupDetail);
                }
                break;
            case R.id.btn_reply:
                //评论
                openCommentWindow();
                break;
        }
    }

    public void setCollectStutas(int stutas) {
        if (stutas == COLLECT_YES) {
            ivColltion.setImageResource(R.drawable.bg_celltion_yes);
            ivColltion.setSelected(true);
        } else {
            ivColltion.setSelected(false);
            ivColltion.setImageResource(R.drawable.bg_celltion_no);
        }
    }

    //查看知识详情
    private void go_KonwledgeDetailsActivity(CoupDetail coupDetail) {
        // Reads the knowledge id from the coupDetail field and opens the knowledge page with it
        // under the key "Id".
        final String knowledgeDetailsId = this.coupDetail.getKnowledgeDetailsId();
        Bundle bundle = new Bundle();
        bundle.putString("Id", knowledgeDetailsId);
        jump2Activity(bundle, KonwledgeDetailsActivity.class);
    }


    //取消收藏
    private void cancelCollect() {
        // Collection calls pass "2" as the third argument, whereas the praise calls pass "1"; the
        // icon flips only after the server confirms.
        HttpRequest.getInstance(this).cancelPriseOrCollection(coupDetail.getId(), dm.getDoctorId(), "2", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    Toast.makeText(CoupDetailActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
                    setCollectStutas(COLLECT_NO);
                } else {
                    Toast.makeText(CoupDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(CoupDetailActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    //收藏
    private void setCollect() {
        // The icon becomes collected only after a successful response, so a failed request leaves
        // the old state on screen.
        HttpRequest.getInstance(this).priseOrCollection(coupDetail.getId(), dm.getDoctorId(), "2", "2", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    Toast.makeText(CoupDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                    setCollectStutas(COLLECT_YES);
                } else {
                    Toast.makeText(CoupDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(CoupDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    //点击listview item评论
    public void openReplyWindow(final Comment comment) {
        View popv = getLayoutInflater().inflate(R.layout.pop_reply_layout, null);
        final EditText edt_reply = (EditText) popv.findViewById(R.id.edt_reply);
        // The hint names the comment's author, and the same prefix is added to the sent text so
        // the reply reads as addressed to them.
        edt_reply.setHint("回复 @" + comment.getUserName());
        popv.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the text as the prefix "回复 @", the author's name, a colon and two spaces,
                // then the typed text; an empty input still sends the prefix.
                String content = "回复 @" + comment.getUserName() + ":  " + edt_reply.getText().toString();
                //输入文字的unicode编码
                String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(content);
                // Passes the replied comment's id as the parent, which makes this a reply;
                // top-level comments pass "0" instead.
                HttpRequest.getInstance(CoupDetailActivity.this).commentInsert(2, coupDetail.getId(), dm.getDoctorId(), "1", toServerUnicodeEncoded, comment.getId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel != null && baseModel.isStatus()) {
                            showToast("回复成功");
                            GlobleVariable.isKonwDetails = true;
                            // A successful reply reloads the whole list from offset 0 with the
                            // default filter so the new reply appears; count is not raised for
                            // replies.
                            pageIndex = 0;
                            SHOWSTATE = 1;
                            initComments(SHOWSTATE, pageIndex, wonderfulOpinionId);

                        } else {
                            showToast(baseModel.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("回复失败");
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the result.
                popupWindow.dismiss();
            }
        });
        // LayoutParams.WRAP_CONTENT 表示这个窗口在屏幕中的尺寸是既能容纳内容,又不会超出屏幕边框的最小尺寸
        popupWindow = new PopupWindow(popv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) gives a fully transparent background, so only the inflated layout is
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //获取焦点
        popupWindow.setFocusable(true);
        //点击空白处时 隐藏掉pw
        popupWindow.setOutsideTouchable(true);
        //软键盘弹出时调整窗口大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the window; btn_praise only supplies the window token, not the
        // position.
        popupWindow.showAtLocation(btn_praise, Gravity.BOTTOM, 0, 0);

        // The keyboard is requested after a short delay so the popup is on screen when it opens.
        setDelayKeyboard(edt_reply);
        // 点击外部区域关闭窗口
        popv.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    //点击评论按钮
    public void openCommentWindow() {
        View popv = getLayoutInflater().inflate(R.layout.pop_reply_layout, null);
        final EditText edt_reply = (EditText) popv.findViewById(R.id.edt_reply);
        edt_reply.setHint("评论妙招作者");
        popv.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入文字的unicode编码
                String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(edt_reply.getText().toString());
                // Same request as a reply but with "2" in the fourth argument and parent id "0",
                // which makes it a top-level comment.
                HttpRequest.getInstance(CoupDetailActivity.this).commentInsert(2, coupDetail.getId(), dm.getDoctorId(), "2", toServerUnicodeEncoded, "0", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel != null && baseModel.isStatus()) {
                            showToast("评论成功");
                            // Raises count so the comment number shown by initComments includes
                            // this new comment without reloading the detail.
                            count++;
                            GlobleVariable.isKonwDetails = true;
                            pageIndex = 0;
                            SHOWSTATE = 1;
                            initComments(SHOWSTATE, pageIndex, wonderfulOpinionId);
                        } else {
                            showToast(baseModel.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("回复失败");
                    }
                });
                popupWindow.dismiss();
            }
        });
        // Unlike the reply popup, this one fills the whole screen in both directions.
        popupWindow = new PopupWindow(popv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //获取焦点
        popupWindow.setFocusable(true);
        //点击空白处时 隐藏掉pw
        popupWindow.setOutsideTouchable(true);
        //软键盘弹出时调整窗口大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(btn_praise, Gravity.BOTTOM, 0, 0);
        setDelayKeyboard(edt_reply);
        // 点击外部区域关闭窗口
        popv.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void setDelayKeyboard(final EditText edt_reply) {
        // A one-shot Timer runs the task on its own thread 100 ms later.
        final Timer timer = new Timer();
// 设置一个100毫秒的延时，调用schedule()方法，new一个timerTask，run方法是我们的延时操作
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) edt_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it opens it only if it is hidden at
                // that moment.
                inputManager./*显示或者隐藏输入法*/toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Cancelling after the single run ends the timer's thread.
                timer.cancel();
            }
        }, 100);
    }

    //点赞
    public void setGood(final Context context, final CoupDetail detail) {
        // Praise uses "1" as the third argument; on a false status the count and button stay
        // unchanged and the user is told it was already praised.
        HttpRequest.getInstance(context).priseOrCollection(detail.getId(), dm.getDoctorId(), "1", "2", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel != null && baseModel.isStatus()) {
                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                    setPraiseStatus(PRAISE_YES);
                } else {
                    Toast.makeText(context, "你已赞过", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消点赞
    public void cancelGood(final Context context, final CoupDetail coupDetail) {
        // Sends the same "1" type as setGood to remove the praise; the button and count change
        // only on success.
        HttpRequest.getInstance(context).cancelPriseOrCollection(coupDetail.getId(), dm.getDoctorId(), "1", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // When the status is not true, a failure toast is shown and the praise state is kept.
                if (baseModel != null && baseModel.isStatus()) {
                    Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                    GlobleVariable.isKonwDetails = true;
                    setPraiseStatus(PRAISE_NO);
                } else {
                    Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = commentList.get(position);
        // Tapping one's own comment does nothing; only other people's comments open the reply
        // popup.
        if (!dm.getDoctorId().equals(comment.getCommentUserId())) {
            openReplyWindow(commentList.get(position));
        }

    }

    /**
     * Number of top-level comments posted from this screen, added to the displayed comment number
     * in initComments.
     */
    int count = 0;
    /**
     * Created on the activity's main thread, so handleMessage runs there and may touch views;
     * message 1 loads the next page, 0 refreshes.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // load
                    initComments(SHOWSTATE, pageIndex, wonderfulOpinionId);
                    break;
                case 0:// 刷新
                    // Resetting to 0 makes initComments clear the list before loading the first
                    // page again.
                    pageIndex = 0;
                    pullToRefreshView.onHeaderRefreshComplete("正在刷新" + Calendar.getInstance().getTime().toLocaleString());
                    // The header spinner is closed right away, before the reload starts; the
                    // footer spinner is instead closed inside initComments.
                    pullToRefreshView.onHeaderRefreshComplete();//刷新完毕
                    initComments(SHOWSTATE, pageIndex, wonderfulOpinionId);
                    break;
            }
        }

        ;
    };

    /**
     * Both pull gestures wait one second before the handler performs the load.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载
        delayHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        delayHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void popListeren(int id) {
        switch (id) {
            case R.id.btn_pop_know:
                // 查看知识文档
                go_KonwledgeDetailsActivity(coupDetail);
                break;
            case R.id.btn_pop_push:
                // coupMore was set from these same resource strings, so only the branch matching
                // getCoupDetail's choice runs.
                if (coupMore.equals(getResources().getString(R.string.more_coup1))) {//自己已发表的修改妙招
                    Bundle bundle = new Bundle();
                    // The whole detail goes to the edit screen, and this screen finishes so it is
                    // not kept behind it.
                    bundle.putSerializable("coupData", coupDetail);
                    jump2Activity(bundle, UpdateCoupActivity.class);
                    finish();
                } else if (coupMore.equals(getResources().getString(R.string.more_coup2))) {//自己未发表的妙招
                    final String knowledgeDetailsId = coupDetail.getKnowledgeDetailsId();
                    Bundle bundle = new Bundle();
                    bundle.putString("knowledgeId", knowledgeDetailsId);
                    bundle.putSerializable("strtitle", coupDetail.getTitle());
                    jump2Activity(bundle, AddCoupActivity.class);
                    finish();
                } else if (coupMore.equals(getResources().getString(R.string.more_coup3))) {//别人发表的妙招
                    //刷新数据
                    commentList.clear();
                    // Clearing and resetting pageIndex to 0 makes the reload below start the
                    // comments from scratch.
                    commentAdapter.notifyDataSetChanged();
                    pageIndex = 0;
                    // Reloads this screen with the id from getIsMywfId; getCoupDetail then fetches
                    // the detail and its first comment page again.
                    getCoupDetail(coupDetail.getIsMywfId());

                }
                // Closes the popup after any branch, including when this screen has just called
                // finish.
                if (morePopWindow != null) {
                    morePopWindow.closePop();
                }
                break;
        }

    }
}
