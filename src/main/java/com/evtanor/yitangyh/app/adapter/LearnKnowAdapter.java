/*
 * Fills item_know rows through BaseListAdapter with a LearnKnowledge entry's title and summary,
 * both parsed as HTML, and a photo from Urls.TEST_IMAGE_URL1 plus the entry's photo path. Unlike
 * KnowledgAdapter it guards with try/catch and sets no placeholder.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.LearnKnowledge;
import com.evtanor.yitangyh.net.Urls;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LearnKnowAdapter extends BaseListAdapter<LearnKnowledge> {

    private Context context;
    /**
     * Left null by the context-only constructor, which makes every bind fail inside the try.
     */
    private List<LearnKnowledge> list;

    public LearnKnowAdapter(Context context) {
        super(context);
    }

    public LearnKnowAdapter(Context context, List<LearnKnowledge> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getContentView() {
        return R.layout.item_know;
    }

    @Override
    public void onInitView(View convertView, int position) {

        TextView tv_konw_title = (TextView) convertView.findViewById(R.id.tv_konw_title);
        TextView tv_know_content = (TextView) convertView.findViewById(R.id.tv_know_content);
        ImageView iv_konw_item = (ImageView) convertView.findViewById(R.id.iv_konw_item);
        // A null list or bad position is printed and leaves the row with whatever it showed
        // before.
        try {
            tv_konw_title.setText(Html.fromHtml(list.get(position).getTitle()));
            tv_know_content.setText(Html.fromHtml(list.get(position).getGeneral()));
            // Only an error image is set, and fit() delays the load until the view is laid out.
            Picasso.with(context).load(Urls.TEST_IMAGE_URL1 + list.get(position).getPhoto())
                    .error(R.drawable.defult_image)//设置加载失败时的图片
                    .fit()
                    .into(iv_konw_item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
