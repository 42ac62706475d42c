/*
 * Fills item_coup rows for a list of Coup posts through BaseListAdapter, which takes the layout id
 * from getContentView and calls onInitView for each position. onInitView reads the post from this
 * class's own list and shows the author name, profession, posting date, content, praise and
 * comment counts and the avatar loaded from Urls.PHOTO_URL. The three-argument constructor also
 * stores a KldAdapterOnClickListener for position-based callbacks.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KldContentAdapter extends BaseListAdapter<Coup> {

    private Context context;
    private KldAdapterOnClickListener kldAdapterOnClickListener;
    /**
     * Kept here because onInitView reads it; the context-only constructor leaves it and context
     * null, so binding then fails inside the try and the row stays unfilled.
     */
    private List<Coup> list;

    public KldContentAdapter(Context context, List<Coup> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public KldContentAdapter(Context context) {
        super(context);
    }

    public KldContentAdapter(Context context, List<Coup> list, KldAdapterOnClickListener kldAdapterOnClickListener) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.kldAdapterOnClickListener = kldAdapterOnClickListener;
    }

    @Override
    public int getContentView() {
        return R.layout.item_coup;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // Any failure, such as a missing view or a null list, is printed and leaves the row partly
        // filled.
        try {
            final Coup coup = list.get(position);
            RelativeLayout item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            TextView tv_person_nameoroccupation = (TextView) convertView.findViewById(R.id.tv_person_nameoroccupation);
            TextView tv_profession = (TextView) convertView.findViewById(R.id.tv_profession);
            TextView tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            TextView tv_publish_content = (TextView) convertView.findViewById(R.id.tv_publish_content);
            TextView tv_publish_title = (TextView) convertView.findViewById(R.id.tv_publish_title);
            TextView tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            CircleImageView iv_person_icon = (CircleImageView) convertView.findViewById(R.id.iv_person_icon);

            tv_person_nameoroccupation.setText(coup.getUserName());

            // 显示发布时间
            if (coup.getCreateDate() != 0) {
                Date date = new Date(coup.getCreateDate());
                // A new formatter per row, using the default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                String time = sdf.format(date);
                tv_publish_time.setText("发表于 " + time);
            } else {
                tv_publish_time.setText("");
            }

            tv_publish_content.setText(coup.getContent());
            tv_praise.setText("点赞  " + coup.getPraiseNum());
            tv_comment.setText("评论  " + coup.getCommentNum());

            //读取和加载图片
            Picasso.with(context).load(Urls.PHOTO_URL + coup.getUserPhoto())
                    .placeholder(R.drawable.defult_image)
                    .error(R.drawable.defult_image)
                    .into(iv_person_icon);

            // Placeholder and error both use the default image, so a failed load looks the same as
            // one still in progress.
            String profession = coup.getProfessionLabel();
            tv_profession.setText(profession);
            // The title view is hidden for every row.
            tv_publish_title.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 列表项点击事件的回调接口
     */
    public interface KldAdapterOnClickListener {
        /**
         * 在list中具体的某一项
         */
        public void OnAdapterListener(int position, String str);
    }
}
