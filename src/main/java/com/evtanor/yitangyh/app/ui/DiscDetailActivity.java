/*
 * Shows one discussion from the "dis" intent extra, with its author, photos, praise and collect
 * state, and a paged comment list, and lets the user praise, collect, comment, reply or edit. Each
 * network action goes through HttpRequest with a callback that updates the view state only when
 * the response reports success, and toasts otherwise. Comments are held in commentList and shown
 * by CommentAdapter. pageIndex tracks how many comments are loaded. Posting a comment or reply, or
 * a header pull, clears the list and reloads it from index 0. A footer pull appends the next
 * batch. The field data always holds the discussion currently shown, and edits returned from
 * NewDisscussionActivity replace it.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.CommentAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Comment;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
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
 * 讨论详情
 */
public class DiscDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {
    
    /**
     * Passed to setPraiseStatus, which tests the literal 0, so only PRAISE_YES selects the praised
     * look and any other value, PRAISE_NO included, selects the unpraised look.
     */
    private static final int PRAISE_YES = 0;
    
    private static final int PRAISE_NO = 1;
    
    /**
     * Collect flags for setCollectStutas, which compares against COLLECT_YES and treats every
     * other value as not collected.
     */
    private static final int COLLECT_YES = 3;
    
    private static final int COLLECT_NO = 4;
    
    private PullToRefreshView pullToRefreshView;
    
    private Discussion data;
    
    private TextView tv_name;
    
    private TextView tv_profession;
    
    private TextView tv_time;
    
    private TextView tv_title;
    
    private TextView tv_content;
    
    private CircleImageView iv_icon;
    
    private ImageView iv_identification;
    
    private TextView tv_edit;
    
    /**
     * Offset sent to getCommentList. It is reset to 0 on reload and set to the number of comments
     * held after each non-empty page, so it is not a page number.
     */
    private int pageIndex;
    
    private Button comment;
    
    private Button praise;
    
    ImageView ivColltion;
    
    ImageView ivShare;
    
    private DoctorLoginModel dm;
    
    private TextView tv_main_dis;
    
    private TextView tv_prise;
    
    private TextView tv_comment;
    
    private TextView tv_all;
    
    private TextView tv_author;
    
    private MyListView myListView;
    
    CommentAdapter commentAdapter;
    
    private PopupWindow popupWindow;
    
    ImageView imgBack;
    
    private LinearLayout ll1;
    
    private LinearLayout ll2;
    
    private LinearLayout ll3;
    
    private LinearLayout ll_all_image;
    
    /**
     * Screen width in pixels, used to size the photo thumbnails in refreshAnonymity.
     */
    private int llwidth;
    
    private List<String> gridviewList = new ArrayList<String>();
    
    /**
     * Praise count shown beside the praise button. setPraiseStatus adjusts it by one on each
     * toggle.
     */
    private int cum;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc_detail);
        // The discussion must arrive as a Serializable extra under "dis". Without it the activity
        // closes before any view is touched.
        data = (Discussion) getIntent().getExtras().getSerializable("dis");
        if (data == null) {
            finish();
            return;
        }
        WindowManager wm = (WindowManager)this
                .getSystemService(Context.WINDOW_SERVICE);
        // Read before initView and bindView because refreshAnonymity, called from bindView, needs
        // it to size photos.
        llwidth = wm.getDefaultDisplay().getWidth();
        initView();
        bindView();
    }
    
    private void initView() {
        dm = getDoctorInfo();
        pageIndex = 0;
        tv_name = (TextView) getView(R.id.tv_person_nameoroccupation);
        tv_profession = (TextView) getView(R.id.tv_profession);
        tv_time = (TextView) getView(R.id.tv_publish_time);
        tv_title = (TextView) getView(R.id.tv_publish_title);
        tv_content = (TextView) getView(R.id.tv_describe);
        tv_edit = (TextView) getView(R.id.tv_edit);
        iv_icon = (CircleImageView) getView(R.id.iv_person_icon);
        iv_identification = (ImageView) getView(R.id.iv_identification);
        tv_main_dis = (TextView) getView(R.id.main_discussion);
        tv_prise = (TextView) getView(R.id.tv_prise_number);
        tv_comment = (TextView) getView(R.id.comment_number);
        tv_all = (TextView) getView(R.id.tv_all);
        tv_author = (TextView) getView(R.id.tv_author);
        myListView = (MyListView) getView(R.id.listView);
        praise = (Button) getView(R.id.btn_praise);
        comment = (Button) getView(R.id.btn_reply);
        pullToRefreshView = (PullToRefreshView) getView(R.id.pull_refresh_view);
        ll_all_image = (LinearLayout)getView(R.id.ll_all_image);
        ll1 = (LinearLayout)getView(R.id.ll_1);
        ll2 = (LinearLayout)getView(R.id.ll_2);
        ll3 = (LinearLayout)getView(R.id.ll_3);
        
        // This call also changes cum by one, but cum is overwritten from the model two lines
        // later, so the shown count starts at the server's praiseNum.
        if (data.getIsPraise() == 0) {
            setPraiseStatus(PRAISE_NO);
        }
        else {
            setPraiseStatus(PRAISE_YES);
        }
        cum = data.getPraiseNum();
        tv_prise.setText("赞过  " + data.getPraiseNum());
        ivColltion = (ImageView) getView(R.id.imgCollect);
        // The collected state comes only from isCollect == 1. Any other value shows the icon as
        // not collected.
        setCollectStutas(data.getIsCollect() == 1 ? COLLECT_YES : COLLECT_NO);
        ivShare = (ImageView) getView(R.id.imgShare);
        ivColltion.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        imgBack = (ImageView)getView(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    private void bindView() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Seeds the refresh header's "last updated" text with the current locale-formatted time.
        pullToRefreshView.setLastUpdated(new Date().toLocaleString());
        
        tv_edit.setOnClickListener(this);
        praise.setOnClickListener(this);
        comment.setOnClickListener(this);
        
        // createDate is treated as epoch milliseconds, and 0 means no date, leaving tv_time as the
        // layout set it. For example, a value on the 5th of March formats as "03-05".
        if (data.getCreateDate() != 0) {
            Date date = new Date(data.getCreateDate());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String formattedDate = sdf.format(date);
            tv_time.setText("发表于 " + formattedDate);
        }
        tv_title.setText(data.getTitle());
        tv_content.setText(data.getDescribe());
        refreshAnonymity(data);
        // Only the author sees the edit action, and the author cannot collect their own
        // discussion, so the collect icon is hidden for them.
        if (getDoctorInfo().getDoctorId().equals(data.getDoctorId())) {
            tv_edit.setVisibility(View.VISIBLE);
            ivColltion.setVisibility(View.GONE);
        }
        else {
            tv_edit.setVisibility(View.GONE);
            ivColltion.setVisibility(View.VISIBLE);
        }
        tv_main_dis.setText(data.getIssue());
        tv_comment.setText("评论 " + data.getCommentNum());
        // Replaces the "赞过" text that initView wrote, using the raw praiseNum rather than cum.
        // After this, only setPraiseStatus rewrites the label.
        tv_prise.setText("点赞 " + data.getPraiseNum());
        // The list is emptied before the adapter is built so the first getCommentList starts from
        // an empty list at offset 0.
        commentList.clear();
        commentAdapter = new CommentAdapter(this, commentList, data.getDoctorId());
        myListView.setAdapter(commentAdapter);
        myListView.setFocusableInTouchMode(false);
        myListView.setOnItemClickListener(this);
        getCommentList(pageIndex);
    }
    
    /**
     * Fills the author header and the photo columns from the given discussion. It is called on
     * first bind and again with the edited copy after an edit returns.
     */
    public void refreshAnonymity(Discussion data) {
        // When anonymity is 1, the name is replaced, the profession is hidden and the default
        // avatar is loaded. The other branch makes each of these visible again, so switching modes
        // after an edit restores the views.
        if (data.getAnonymity() == 1) {
            tv_name.setText("匿名");
            tv_profession.setVisibility(View.GONE);
            Picasso.with(this).load(R.drawable.defult_image).into(iv_icon);
        }
        else {
            iv_icon.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Urls.PHOTO_URL + data.getHeadPortrait())
                    .placeholder(R.drawable.defult_image).error(R.drawable.defult_image)
                    .into(iv_icon);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(data.getDoctorName());
            tv_profession.setVisibility(View.VISIBLE);
            tv_profession.setText(data.getProfession());
        }
        
        // Photos arrive as one comma-separated string of paths relative to Urls.PHOTO_URL. The
        // columns are cleared first in both branches, so calling this again never duplicates
        // thumbnails.
        if (!StringUtils.isEmpty(data.getPhpto())) {
            ll1.removeAllViews();
            ll2.removeAllViews();
            ll3.removeAllViews();
            // The array is final so each thumbnail's click handler can pass the whole list to the
            // full-size viewer.
            final String[] photoPaths = data.getPhpto().split(",");
            for(int i = 0 ; i < photoPaths.length ; i++){
                ImageView iv = new ImageView(this);
                // Each thumbnail is resized to one third of the screen width by one half, then
                // centre-cropped. On a 1080-pixel-wide screen that is 360 by 540.
                Picasso.with(this)
                        .load(Urls.PHOTO_URL+photoPaths[i])
                        .resize(llwidth / 3, llwidth / 2).centerCrop().placeholder(R.drawable.defult_image)
                        .error(R.drawable.defult_image)
                        .into(iv);
                // Captured copy of the loop index, so each click opens the viewer at that photo's
                // own position.
                final int finalI = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", finalI);
                        bundle.putStringArray("list",photoPaths);
                        jump2Activity(bundle, SingleMaxImageActivity.class);
                    }
                });
                iv.setMinimumHeight(50);
                // Deals photos round-robin into three columns: photos 0, 3 and 6 go to ll1, photos
                // 1 and 4 to ll2, and photos 2 and 5 to ll3.
                INSERT = i % 3;
                switch (INSERT){
                    case 0:
                        ll1.addView(iv);
                        break;
                    case 1:
                        ll2.addView(iv);
                        break;
                    case 2:
                        ll3.addView(iv);
                        break;
                }
            }
        }else{
            ll1.removeAllViews();
            ll2.removeAllViews();
            ll3.removeAllViews();
        }
    }
    
    /**
     * Scratch field holding the column number of the photo being placed. It is only meaningful
     * inside the loop above.
     */
    private int INSERT = 0;
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCollect:
                // The icon's selected state, set by setCollectStutas, decides whether the tap
                // removes or adds the collect on the server.
                if (ivColltion.isSelected()) {
                    cancelCollect();
                } else {
                    setCollect();
                }
                break;
            case R.id.btn_praise:
                // As with collect, the button's selected state, kept by setPraiseStatus, picks
                // between cancelling and sending the praise.
                if (praise.isSelected()) {
                    cancelGood(this);
                } else {
                    setGood(this);
                }
                break;
            case R.id.btn_reply:
                openCommentWindow();
                break;
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                Intent intent = new Intent(this, NewDisscussionActivity.class);
                intent.putExtras(bundle);
                // Request code 111 is matched in onActivityResult to pick up the edited
                // discussion.
                startActivityForResult(intent, 111);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 111) {
            // NewDisscussionActivity is expected to return the edited Discussion under "data".
            // Only title, description, issue and the author or photo area are refreshed. Counts
            // and the comment list stay as they are.
            Discussion edited = (Discussion) data.getSerializableExtra("data");
            this.data = edited;
            tv_title.setText(edited.getTitle());
            tv_content.setText(edited.getDescribe());
            tv_main_dis.setText(edited.getIssue());
            refreshAnonymity(edited);
        }
    }
    
    // 取消收藏
    private void cancelCollect() {
        // The string "2" is also used by setCollect and the comment list request, while praise
        // uses "1". The icon only flips to not collected after a successful response.
        HttpRequest.getInstance(this).cancelPriseOrCollection(data.getId(),
                dm.getDoctorId(), "2", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (null != baseModel && baseModel.isStatus()) {
                            Toast.makeText(DiscDetailActivity.this,
                                    "取消收藏成功", Toast.LENGTH_LONG).show();
                            setCollectStutas(COLLECT_NO);
                        }
                        else {
                            Toast.makeText(DiscDetailActivity.this,
                                    baseModel.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(DiscDetailActivity.this, "取消收藏失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
    
    // 收藏
    private void setCollect() {
        // The same endpoint as setGood, differing only in the third argument ("2" here, "1"
        // there). The icon state changes only on success.
        HttpRequest.getInstance(this).priseOrCollection(data.getId(),
                dm.getDoctorId(), "2", "3", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (null != baseModel && baseModel.isStatus()) {
                            Toast.makeText(DiscDetailActivity.this, "收藏成功",
                                    Toast.LENGTH_LONG).show();
                            setCollectStutas(COLLECT_YES);
                        }
                        else {
                            Toast.makeText(DiscDetailActivity.this,
                                    baseModel.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(DiscDetailActivity.this, "收藏失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
    
    // 获取评论列表
    
    List<Comment> commentList = new ArrayList<Comment>();
    
    /**
     * Requests up to 10 comments starting at the given offset and appends them. Callers clear
     * commentList first when they want a full reload, since this method never removes entries.
     */
    public void getCommentList(int index) {
        HttpRequest.getInstance(this).getCommentList(data.getId(), "", "", "",
                "2", "" + index, "10", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (null != baseModel && baseModel.isStatus()) {
                            GlobleVariable.isKonwDetails = true;
                            String result = baseModel.getResult();
                            List<Comment> list = JsonUtil.convertJsonToList(
                                    result, Comment.class);
                            // An empty or unparsable page leaves pageIndex unchanged, so the next
                            // footer pull asks for the same offset again.
                            if (list != null && list.size() > 0) {
                                commentList.addAll(list);
                                commentAdapter.notifyDataSetChanged();
                                // The next offset is the total held. For example, after two full
                                // pages it is 20.
                                pageIndex = commentList.size();
                            }
                        }
                        else {
                            showToast(baseModel.getMsg());
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("操作失败");
                    }
                });
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        delayHandler.sendEmptyMessageDelayed(1, 1000);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        delayHandler.sendEmptyMessageDelayed(0, 1000);
    }
    
    /**
     * Runs the delayed pull-to-refresh work on the thread that created the activity. what 0 is a
     * header pull (full reload) and what 1 is a footer pull (append).
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Resetting the offset and clearing the list before fetching keeps the reload
                    // from appending to stale entries.
                    pageIndex = 0;
                    pullToRefreshView.onHeaderRefreshComplete("正在刷新"
                            + Calendar.getInstance().getTime().toLocaleString());
                    pullToRefreshView.onHeaderRefreshComplete();
                    commentList.clear();
                    commentAdapter.notifyDataSetChanged();
                    getCommentList(pageIndex);
                    break;
                // Loads from the current pageIndex, which is the number of comments already shown.
                case 1:
                    pullToRefreshView.onFooterRefreshComplete();
                    getCommentList(pageIndex);
                    break;
            }
        }
    };
    
    /**
     * 设置赞
     * 
     * @param flag
     */
    public void setPraiseStatus(int flag) {
        // Each call moves cum by one and rewrites the label, so calling it twice with the same
        // flag counts twice. The button's selected state is what onClick reads to choose the next
        // action.
        if (flag == 0) {
            praise.setText("已赞");
            praise.setSelected(true);
            praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_yes,
                    0, 0, 0);
            cum++;
            tv_prise.setText("赞过  " + cum);
        }
        else {
            praise.setText("点赞");
            praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.prise_p,
                    0, 0, 0);
            praise.setSelected(false);
            cum--;
            tv_prise.setText("赞过  " + cum);
        }
    }
    
    // 点赞
    public void setGood(final Context context) {
        // On success the local count goes up by one through setPraiseStatus. Any other response is
        // reported as already praised, without reading the server message.
        HttpRequest.getInstance(context).priseOrCollection(data.getId(),
                dm.getDoctorId(), "1", "3", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (null != baseModel && baseModel.isStatus()) {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT)
                                    .show();
                            setPraiseStatus(PRAISE_YES);
                        }
                        else {
                            Toast.makeText(context, "你已赞过", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
    
    // 取消点赞
    public void cancelGood(final Context context) {
        // Only a successful response un-selects the button and lowers the count. It also sets the
        // shared GlobleVariable.isKonwDetails flag, as comment loads and posts do.
        HttpRequest.getInstance(context).cancelPriseOrCollection(data.getId(),
                dm.getDoctorId(), "1", new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (null != baseModel && baseModel.isStatus()) {
                            Toast.makeText(context, "取消点赞成功",
                                    Toast.LENGTH_SHORT).show();
                            GlobleVariable.isKonwDetails = true;
                            setPraiseStatus(PRAISE_NO);
                        }
                        else {
                            Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes commentList directly, so the list and the adapter must stay the same
        // list.
        final Comment comment = commentList.get(position);
        // 不能和自己玩
        if (!dm.getDoctorId().equals(comment.getCommentUserId())) {
            openReplyWindow(comment);
        }
    }
    
    // 回复窗口
    public void openReplyWindow(final Comment comment) {
        // Builds a bottom popup for replying to one comment. Sending prefixes the text with "回复
        // @name:" and passes the comment's id, while openCommentWindow passes "0".
        View popv = getLayoutInflater()
                .inflate(R.layout.pop_reply_layout, null);
        final EditText edt_reply = (EditText) popv.findViewById(R.id.edt_reply);
        edt_reply.setHint("回复 @" + comment.getUserName());
        popv.findViewById(R.id.btn_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "回复 @" + comment.getUserName() + ":  "
                                + edt_reply.getText().toString();
                        String toServerUnicodeEncoded = StringEscapeUtils
                                .escapeJava(content);
                        // After a successful reply, the whole comment list is reloaded from offset
                        // 0 so the new reply appears in order.
                        HttpRequest.getInstance(DiscDetailActivity.this)
                                .commentInsert(3, data.getId(),
                                        dm.getDoctorId(), "1",
                                        toServerUnicodeEncoded,
                                        comment.getId(),
                                        new CustomAsyncResponehandler() {
                                            @Override
                                            public void onSuccess(
                                                    ResponeModel baseModel) {
                                                if (null != baseModel
                                                        && baseModel.isStatus()) {
                                                    showToast("回复成功");
                                                    GlobleVariable.isKonwDetails = true;
                                                    pageIndex = 0;
                                                    commentList.clear();
                                                    commentAdapter.notifyDataSetChanged();
                                                    getCommentList(pageIndex);
                                                }
                                                else {
                                                    showToast(baseModel
                                                            .getMsg());
                                                }
                                            }
                                            
                                            @Override
                                            public void onFailure(
                                                    Throwable error,
                                                    String content) {
                                                DiscDetailActivity.this
                                                        .showToast("回复失败");
                                            }
                                        });
                        // The popup closes as soon as the request is sent, not when the response
                        // arrives. Results are shown only as toasts.
                        popupWindow.dismiss();
                    }
                });
        // Both popup windows reuse this one field. Each new window replaces the reference to the
        // previous one.
        popupWindow = new PopupWindow(popv, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the activity window to 60% while the popup is open. The dismiss listener below
        // restores it through cancelWindowAlpha.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(praise, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelWindowAlpha();
            }
        });
        setDelayKeyboard(edt_reply);
    }
    
    // 打开评论窗口
    int count = 0;
    
    /**
     * Same popup as openReplyWindow, but for a top-level comment: the text is sent without a
     * prefix and the parent id is "0".
     */
    public void openCommentWindow() {
        final View popv = getLayoutInflater().inflate(
                R.layout.pop_reply_layout, null);
        final EditText edt_reply = (EditText) popv.findViewById(R.id.edt_reply);
        edt_reply.setHint("评论妙招作者");
        popv.findViewById(R.id.btn_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String toServerUnicodeEncoded = StringEscapeUtils
                                .escapeJava(edt_reply.getText().toString());
                        HttpRequest.getInstance(DiscDetailActivity.this)
                                .commentInsert(3, data.getId(),
                                        dm.getDoctorId(), "2",
                                        toServerUnicodeEncoded, "0",
                                        new CustomAsyncResponehandler() {
                                            @Override
                                            public void onSuccess(
                                                    ResponeModel baseModel) {
                                                if (null != baseModel
                                                        && baseModel.isStatus()) {
                                                    showToast("评论成功");
                                                    // Counts top-level comments posted successfully
                                                    // while this activity is alive.
                                                    count++;
                                                    GlobleVariable.isKonwDetails = true;
                                                    pageIndex = 0;
                                                    commentList.clear();
                                                    commentAdapter.notifyDataSetChanged();
                                                    getCommentList(pageIndex);
                                                }
                                                else {
                                                    showToast(baseModel
                                                            .getMsg());
                                                }
                                            }
                                            
                                            @Override
                                            public void onFailure(
                                                    Throwable error,
                                                    String content) {
                                                DiscDetailActivity.this
                                                        .showToast("回复失败");
                                            }
                                        });
                        popupWindow.dismiss();
                    }
                });
        popupWindow = new PopupWindow(popv, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(praise, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelWindowAlpha();
            }
        });
        setDelayKeyboard(edt_reply);
    }
    
    /**
     * Toggles the soft keyboard 100 ms later on the Timer's background thread, after the popup has
     * been shown, so the reply field can be typed into at once.
     */
    public void setDelayKeyboard(final EditText edt_reply) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) edt_reply
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Cancelling after the single run ends the Timer's thread. Otherwise each popup
                // would leave one running.
                timer.cancel();
            }
        }, 100);
    }
    
    /**
     * Restores full window opacity after either popup's dim.
     */
    public void cancelWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }
    
    /**
     * The selected flag set here is what onClick reads to choose between setCollect and
     * cancelCollect.
     */
    public void setCollectStutas(int flag) {
        if (flag == COLLECT_YES) {
            ivColltion.setImageResource(R.drawable.bg_celltion_yes);
            ivColltion.setSelected(true);
        }
        else {
            ivColltion.setSelected(false);
            ivColltion.setImageResource(R.drawable.bg_celltion_no);
        }
    }
    
}
