/*
 * Standalone BaseAdapter for comment rows that uses the ViewHolder tag pattern: a row's views are
 * found once at inflation and reused when the row is recycled. Each bind sets the name, title,
 * author mark, formatted time, unescaped content and avatar. The author mark compares each
 * comment's user id with the post owner's id given to the constructor.
 */
package com.evtanor.yitangyh.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Comment;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringEscapeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 评论列表（妙招详情、病例详情共用）：头像、姓名、职称、时间、内容；帖子作者本人的评论带“作者”标记。
 */
public class CommentAdapter extends BaseAdapter {
    private Activity activity;
    private List<Comment> list;
    /** 帖子作者的id */
    private String ownerUserId;

    public CommentAdapter(Activity activity, List<Comment> list, String ownerUserId) {
        this.activity = activity;
        this.list = list;
        this.ownerUserId = ownerUserId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder();
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_comment_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.author = (TextView) convertView.findViewById(R.id.tv_comment_author);
            holder.profession = (TextView) convertView.findViewById(R.id.tv_comment_profession);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            // The holder is kept as the tag, so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = list.get(position);
        holder.name.setText(comment.getUserName());
        holder.profession.setText(comment.getProfessionLabel());
        // A null or empty owner id marks no row; otherwise only comments whose user id equals it
        // are marked.
        boolean isAuthor = !StringUtils.isEmpty(ownerUserId) && ownerUserId.equals(comment.getCommentUserId());
        holder.author.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        // A zero timestamp is treated as missing; the time text is still cleared because the row
        // may be recycled.
        if (comment.getCreateDate() != 0) {
            // Formats epoch milliseconds in the device time zone as month-day hour:minute, with no
            // year; a new formatter is made for each row.
            holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(comment.getCreateDate())));
        } else {
            holder.time.setText("");
        }
        // 评论内容发送时经过 escapeJava 转义
        String content = comment.getContent();
        // unescapeJava turns sequences such as a backslash followed by n back into real
        // characters; null content shows blank.
        holder.content.setText(content == null ? "" : StringEscapeUtils.unescapeJava(content));
        // Avatars use Urls.PHOTO_URL as their prefix, not IMAGE_URL.
        Picasso.with(activity).load(Urls.PHOTO_URL + comment.getUserPhoto())
                .placeholder(R.drawable.defult_image).error(R.drawable.defult_image)
                .into(holder.icon);
        return convertView;
    }

    static class ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView author;
        TextView profession;
        TextView time;
        TextView content;
    }
}
