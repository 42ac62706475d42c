/*
 * Binds each article entry to an item_coup row: author name and avatar, publish time, profession
 * label, title, HTML summary, and praise and comment counts. The list and context come from the
 * two-argument constructor. With the context-only one both stay null, so the first get throws and
 * the row keeps its inflated content. Any exception during binding is printed and stops the rest
 * of that row's binding.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReadCoupAdapter extends BaseListAdapter<Coup> {
    private List<Coup> coupList;
    private Context context;

    public ReadCoupAdapter(Context context,List<Coup> couponList) {
        super(context, couponList);
        this.context=context;
        this.coupList=couponList;
    }

    public ReadCoupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_coup;
    }

    @Override
    public void onInitView(View v, int position) {
        try{
            Coup coup= coupList.get(position);
            TextView tv_person_nameoroccupation = (TextView) v
                    .findViewById(R.id.tv_person_nameoroccupation);//文章作者名字
            ImageView iv_person_icon = (ImageView) v
                    .findViewById(R.id.iv_person_icon);//文章作者头像
            TextView tv_publish_time = (TextView) v
                    .findViewById(R.id.tv_publish_time);//文章发表时间
            TextView tv_profession = (TextView) v
                    .findViewById(R.id.tv_profession);//职业标签
            TextView tv_publish_content = (TextView) v
                    .findViewById(R.id.tv_publish_content);//文章摘要
            TextView tv_publish_title = (TextView) v
                    .findViewById(R.id.tv_publish_title);//文章标题
            TextView tv_praise = (TextView) v.findViewById(R.id.tv_praise);//赞数量
            TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);//评论数量

            tv_person_nameoroccupation.setText(coup.getUserName());
            // A creation time of 0 counts as unset, and the publish time text is cleared.
            if(coup.getCreateDate()!=0){
                // Date reads the creation time as epoch milliseconds. Only month and day are
                // shown, with no year, after the 发表于 prefix.
                Date date = new Date(coup.getCreateDate());
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                String StartTime = format.format(date);
                tv_publish_time.setText("发表于 "+StartTime);
            }else{
                tv_publish_time.setText("");
            }

            // Picasso loads the avatar asynchronously from PHOTO_URL joined with the stored photo
            // path. It shows the default image while loading and again if the load fails.
            Picasso.with(context)
                    .load(Urls.PHOTO_URL+coup.getUserPhoto())
                    .placeholder(R.drawable.defult_image)
                    .error(R.drawable.defult_image)
                    .into(iv_person_icon);

            String profession = coup.getProfessionLabel();
            tv_profession.setText(profession);
            tv_publish_title.setText(CommonUtils.getTextString(coup.getKnowledgeDetailsTitle()));
            // The summary is stored as HTML, so its tags are rendered as styled text rather than
            // shown literally.
            tv_publish_content.setText(Html.fromHtml(coup.getContent()));

            // Praise and comment counts are joined into their labels, so a numeric value becomes
            // text instead of a resource id.
            tv_praise.setText("点赞  " + coup.getPraiseNum());
            tv_comment.setText("评论  " + coup.getCommentNum());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
