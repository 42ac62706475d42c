/*
 * Fills one discussion-post row with the publish time, title, description, like count, comment
 * count and an author header. onInitView reads the post by position straight from the list given
 * to the two-argument constructor. Anonymous posts show a default avatar and a fixed anonymous
 * label in place of the author's photo, name and profession.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscussionAdapter extends BaseListAdapter<Discussion> {

    private Context context;
    private List<Discussion> list;

    public DiscussionAdapter(Context context) {
        super(context);
    }

    public DiscussionAdapter(Context context, List<Discussion> noteList) {
        super(context, noteList);
        this.context = context;
        this.list = noteList;
    }

    @Override
    public int getContentView() {
        return R.layout.item_coup;
    }

    @Override
    public void onInitView(View convertView, int position) {

        // Indexes the constructor's list instead of calling getItem, so this list must hold the
        // same entries the base adapter counts.
        Discussion discussion = list.get(position);
        TextView tv_person_nameoroccupation = (TextView) convertView.findViewById(R.id.tv_person_nameoroccupation);
        CircleImageView iv_person_icon = (CircleImageView) convertView.findViewById(R.id.iv_person_icon);
        TextView tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
        TextView tv_profession = (TextView) convertView.findViewById(R.id.tv_profession);
        TextView tv_publish_content = (TextView) convertView.findViewById(R.id.tv_publish_title);
        TextView tv_describe = (TextView) convertView.findViewById(R.id.tv_publish_content);
        TextView tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        //发表时间
        if (discussion.getCreateDate() != 0) {
            // Reached only for a nonzero createDate, which is read as epoch milliseconds; zero
            // clears the label. Only month and day are shown, with no year.
            Date date = new Date(discussion.getCreateDate());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String time = sdf.format(date);
            tv_publish_time.setText("发表于 " + time);
        } else {
            tv_publish_time.setText("");
        }
        String profession = discussion.getProfession();
        tv_publish_content.setText(discussion.getTitle());
        tv_describe.setText(discussion.getDescribe());
        tv_praise.setText("点赞" + "  " + discussion.getPraiseNum());
        tv_comment.setText("评论" + "  " + discussion.getCommentNum());
        // An anonymity value of 1 marks an anonymous post, and any other value shows the author.
        // The author branch makes the profession line visible again, because the anonymous branch
        // hides it.
        if (list.get(position).getAnonymity() == 1) {
            Picasso.with(context).load(R.drawable.default_image).into(iv_person_icon);
            tv_person_nameoroccupation.setText("匿名");
            tv_profession.setVisibility(View.GONE);
        } else {
            iv_person_icon.setVisibility(View.VISIBLE);
            // Picasso shows defult_image while the portrait loads and also when loading fails.
            Picasso.with(context).
                    load(Urls.PHOTO_URL + discussion.getHeadPortrait()).
                    placeholder(R.drawable.defult_image).error(R.drawable.defult_image).into(iv_person_icon);
            tv_person_nameoroccupation.setVisibility(View.VISIBLE);
            tv_person_nameoroccupation.setText(discussion.getDoctorName());
            tv_profession.setVisibility(View.VISIBLE);
            tv_profession.setText(profession);
        }
    }
}
