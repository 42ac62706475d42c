/*
 * RecyclerView adapter for image thumbnails built in code. onCreateViewHolder makes a fixed-height
 * ImageView with margins. onBindViewHolder loads the server path with Picasso and sets a click
 * handler that reports the holder's current adapter position to the optional listener.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.net.Urls;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 验单缩略图网格：每项一张图片（服务器路径，前面加 Urls.IMAGE_URL），点击时把位置交给监听者。
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ImageHolder> {

    private final Context context;
    private final List<String> urls;
    private final RecyclerItemOnclickListener listener;

    public RecyclerAdapter(Context context, List<String> urls, RecyclerItemOnclickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 缩略图高 100dp，宽度由网格列宽决定
        int height = (int) (100 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // A margin of 4 dp on each side, for example 8 px at density 2.0.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Picasso.with(context).load(Urls.IMAGE_URL + urls.get(position))
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the index stays current if
                    // items moved after binding; it is NO_POSITION (-1) while the holder is being
                    // removed.
                    listener.OnItemOnClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return urls == null ? 0 : urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }

    /**
     * 缩略图点击回调，参数为点击的位置
     */
    public interface RecyclerItemOnclickListener {
        void OnItemOnClickListener(int position);
    }
}
