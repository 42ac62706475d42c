/*
 * Builds the page images and indicator dots for a slideshow, and can make each page open a link.
 * setImage remembers each page view by its position in imageViews, so setUrl can rebind click
 * handlers on pages that already exist. bindClick reads urls and clickable at the time it runs, so
 * setUrl may be called before or after the pages are built. A click opens the link with
 * ACTION_VIEW in a new task.
 */
package com.evtanor.yitangyh.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 SlideShowView 生成每页的图片和指示点，并可让图片点击打开对应链接。
 */
public class ViewPageUtils {

    private static final String TAG = "ViewPageUtils";
    /** 指示点之间的左右间距（dp）。 */
    private static final int DOT_MARGIN_DP = 4;

    /**
     * Used both to create views and to start the browser; the NEW_TASK flag lets this be a
     * non-Activity context.
     */
    private final Context context;
    /**
     * Indexed by page position; slots for pages not yet built hold null.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Null until setUrl, which leaves every page unclickable.
     */
    private List<String> urls;
    private boolean clickable;

    public ViewPageUtils(Context context) {
        this.context = context;
    }

    /**
     * 生成第 position 页的图片。imagetype 为 {@link GlobleConstant#LOCAL_IMAGE} 时元素是
     * drawable 资源 id（Integer），{@link GlobleConstant#NETWORK_IMAGE} 时是图片 URL，
     * {@link GlobleConstant#BITMP_IMAGE} 时是 Bitmap。
     */
    public ImageView setImage(List<?> list, int position, int imagetype) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Object item = list.get(position);
        // The type and the element class must agree; a mismatch only logs a warning and leaves the
        // page blank, while it is still stored and bound below.
        if (imagetype == GlobleConstant.LOCAL_IMAGE && item instanceof Integer) {
            imageView.setImageResource((Integer) item);
        } else if (imagetype == GlobleConstant.NETWORK_IMAGE && item instanceof String) {
            String url = (String) item;
            if (!StringUtils.isEmpty(url)) {
                // Picasso loads asynchronously, so the page stays empty until the image arrives;
                // an empty or "null" URL is skipped.
                Picasso.with(context).load(url).into(imageView);
            }
        } else if (imagetype == GlobleConstant.BITMP_IMAGE && item instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) item);
        } else {
            Log.w(TAG, "unsupported image at " + position + " for type " + imagetype);
        }
        // Pads with nulls so set(position) is in range, e.g. building page 3 first on an empty
        // list adds four nulls and then fills index 3; rebuilding a position replaces the earlier
        // view.
        while (imageViews.size() <= position) {
            imageViews.add(null);
        }
        imageViews.set(position, imageView);
        // Binding here covers the case where setUrl ran before this page existed.
        bindClick(imageView, position);
        return imageView;
    }

    /**
     * 生成第 position 个指示点，第一个为选中样式。
     */
    public ImageView setdotImage(int position) {
        ImageView dot = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp on each side puts 8 dp between neighbouring dots.
        int margin = Math.round(DOT_MARGIN_DP * context.getResources().getDisplayMetrics().density);
        params.leftMargin = margin;
        params.rightMargin = margin;
        dot.setLayoutParams(params);
        // Only the first dot starts selected; moving the selection on page change happens outside
        // this class.
        dot.setBackgroundResource(position == 0 ? R.drawable.dot_yes : R.drawable.dot_no);
        return dot;
    }

    /**
     * 设置各页对应的链接；onClick 为 true 时点击第 i 页用浏览器打开 url 中第 i 个链接。
     */
    public void setUrl(List<String> url, boolean onClick) {
        this.urls = url;
        this.clickable = onClick;
        // Rebinding every built page makes new links, or a switch to false, take effect at once;
        // null slots are pages not built yet.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (imageView != null) {
                bindClick(imageView, i);
            }
        }
    }

    private void bindClick(ImageView imageView, final int position) {
        // A link applies only when clicks are on, urls is set and the index is in range; e.g. 3
        // pages with 2 URLs leave page 2 unclickable.
        final String url = clickable && urls != null && position < urls.size()
                ? urls.get(position) : null;
        if (StringUtils.isEmpty(url)) {
            imageView.setOnClickListener(null);
            // setOnClickListener(null) still leaves the view clickable, so clicks are switched off
            // explicitly.
            imageView.setClickable(false);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Required when the context is not an Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no activity for " + url, e);
                }
            }
        });
    }
}
