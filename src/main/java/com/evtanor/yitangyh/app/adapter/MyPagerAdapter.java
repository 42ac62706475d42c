/*
 * PagerAdapter that shows a prebuilt list of ImageViews, one per page; a null list gives zero
 * pages.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 每页一张 ImageView 的 ViewPager 适配器，页数等于图片数。
 */
public class MyPagerAdapter extends PagerAdapter {

    private final ArrayList<ImageView> imageViews;

    public MyPagerAdapter(Context context, ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews != null ? imageViews : new ArrayList<ImageView>();
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so instantiateItem returns the ImageView as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // A view can have only one parent, so it is detached from any earlier container first;
        // addView throws on a view that still has a parent.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but keeps it in the list, so the same ImageView
        // comes back when the page returns.
        container.removeView((View) object);
    }
}
