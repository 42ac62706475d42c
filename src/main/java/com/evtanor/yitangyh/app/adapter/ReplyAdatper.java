/*
 * Binds push messages about articles to row_reply rows: the bracketed article title, a text for
 * the message type, and the time. Type 1 is a new comment, 2 a new like, and anything else a
 * reply. A non-numeric type throws after the title is set and is caught, so the type and time
 * texts are left unchanged.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.JPushMessge;

import java.util.List;

/**
 * 消息回复adapter，按消息类型区分评论、点赞和回复
 */


public class ReplyAdatper extends BaseListAdapter<JPushMessge> {
    /**
     * These views are fields but are looked up again for every row, so they only hold the most
     * recently bound row's views.
     */
    TextView tvtime, tvtitle, tvtype;
    List<JPushMessge> list;

    public ReplyAdatper(Context context, List<JPushMessge> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public int getContentView() {
        return R.layout.row_reply;
    }

    @Override
    public void onInitView(View v, int position) {

        tvtime = (TextView) v.findViewById(R.id.tv_time);
        tvtitle = (TextView) v.findViewById(R.id.tv_title);
        tvtype = (TextView) v.findViewById(R.id.tv_type);

        try {
            JPushMessge jPushMessge = list.get(position);
            String name = jPushMessge.getKnowledgeDetailsName();  //获取文章标题
            // Joining the Spanned from fromHtml with strings keeps only its plain text, so
            // entities are decoded but styling is dropped.
            tvtitle.setText("【" + Html.fromHtml(name) + "】");

            String type = jPushMessge.getType();  //获取消息类型
            String typestr = "";

            if (Integer.parseInt(type) == 1) {
                typestr = "你的妙招有新的评论";
            } else if (Integer.parseInt(type) == 2) {
                typestr = "你的妙招有新的点赞";
            } else {
                typestr = "你的评论有新的回复";
            }
            tvtype.setText(typestr);
            if (jPushMessge.getTime() != null) {
                tvtime.setText(jPushMessge.getTime()); //获取时间
            }else{
                // A null time clears the text, so no earlier value stays on the row.
                tvtime.setText("");
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }
}
