/*
 * Fills item_know rows through BaseListAdapter with a KonwLedge entry's title and summary, both
 * parsed as HTML, and a photo loaded from Urls.TEST_IMAGE_URL1 plus the entry's photo path.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.KonwLedge;
import com.evtanor.yitangyh.net.Urls;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KnowledgAdapter extends BaseListAdapter<KonwLedge> {
    private Context context;
    /**
     * Left null by the context-only constructor; onInitView then skips binding.
     */
    private List<KonwLedge> list;

    public KnowledgAdapter(Context context, List<KonwLedge> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public KnowledgAdapter(Context context) {
        super(context);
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

        // The guard skips only a null or empty list; a position past the end still throws.
        if (list != null && list.size() > 0) {
            tv_konw_title.setText(Html.fromHtml(list.get(position).getTitle()));
            tv_know_content.setText(Html.fromHtml(list.get(position).getGeneral()));
            // fit() sizes the image to the ImageView's measured bounds, so the load waits until
            // the view has been laid out.
            Picasso.with(context).load(Urls.TEST_IMAGE_URL1 + list.get(position).getPhoto())
                    .placeholder(R.drawable.defult_image)//设置占位图片
                    .error(R.drawable.defult_image)
                    .fit()
                    .into(iv_konw_item);
        }
    }
}
