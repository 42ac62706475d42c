/*
 * Full-screen image pager opened at a chosen image. The intent supplies "index", which is
 * zero-based, and "list", an array of image paths. Each path is prefixed with the image base URL
 * before it goes to the pager, and the title shows the position as "current/total".
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.SlideShowView;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SingleMaxImageActivity extends BaseActivity implements SlideShowView.ViewPageScorllLietener {
    private TitleBar titleBar;
    private int pageIndex;
    private SlideShowView slideShowView;
    public List<String> strList = new ArrayList<>();
    private String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        initViews();
        bindViews();
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.title);
        slideShowView = (SlideShowView) getView(R.id.slideview);
        Bundle bundle = getIntent().getExtras();
        pageIndex = bundle.getInt("index");
        // Both extras are required, because bindViews reads the array's length and uses the index
        // in the title.
        imageUrls = bundle.getStringArray("list");
    }

    public void bindViews() {
        // The title adds 1 to the zero-based index, so index 2 in a list of 5 shows "3/5".
        titleBar.setTitle((pageIndex + 1) + "/" + imageUrls.length);
        titleBar.setBackBtn2FinishPage(this);
        for (int i = 0; i < imageUrls.length; i++) {
            // The entries are server paths (as in DataInfoAdapter); the pager loads full URLs.
            strList.add(Urls.IMAGE_URL + imageUrls[i]);
        }
        slideShowView.setImage(strList, this, 2);
        slideShowView.setViewpageState(true, false, true);
        // Registering this activity as the listener means viewpagelistener keeps the title in step
        // when the user swipes.
        slideShowView.setPageIndex(pageIndex, this);
    }

    @Override
    public void viewpagelistener(int position) {
        titleBar.setTitle((position + 1) + "/" + imageUrls.length);
    }
}
