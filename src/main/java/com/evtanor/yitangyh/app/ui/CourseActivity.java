/*
 * Lists course series in a grid and opens a series' article list when a cell is tapped. initView
 * wires the title bar and grid to an adapter over courseList, then requests the series. The
 * success handler refills that same list in place and notifies the adapter. Each cell loads its
 * cover image with Picasso and shows its title, and a tap passes the series id with flag "2" to
 * ArticleListActivity.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.model.CourseModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 课堂
 */
public class CourseActivity extends BaseActivity {
    private GridView courseGrid;
    private GridAdapter adapter;
    private TitleBar titleBar;
    /**
     * Shared between the activity and GridAdapter, whose constructor assigns it again from its
     * argument; cells index into it by position.
     */
    List<CourseModel> courseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseactivity);
        initView();
    }

    private void initView() {
        courseList = new ArrayList<CourseModel>();
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.knowledge_course));
        titleBar.setBackBtn2FinishPage(this);
        courseGrid = (GridView) getView(R.id.courseGrid);
        adapter = new GridAdapter(this, courseList);
        courseGrid.setAdapter(adapter);
        // Sent after the adapter is attached, because the success handler notifies it.
        sendRequest();
    }

    private void sendRequest() {
        HttpRequest.getInstance(this).getSeris(new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                List<CourseModel> cmList = JsonUtil.convertJsonToList(baseModel.getResult(), CourseModel.class);
                // Cleared before adding, so a repeated response replaces the grid's contents
                // instead of appending to them.
                if (courseList.size() > 0)
                    courseList.clear();
                courseList.addAll(cmList);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    class GridAdapter extends BaseListAdapter<CourseModel> {

        public GridAdapter(Context context, List<CourseModel> list) {
            super(context, list);
            // Here list is courseList itself, so the reassignment leaves the field pointing at the
            // same list.
            courseList = list;
        }

        @Override
        public int getContentView() {
            return R.layout.adapter_course_items;
        }

        @Override
        public void onInitView(View view, final int position) {
            ImageView img = (ImageView) view.findViewById(R.id.imgCourse);
            TextView tv = (TextView) view.findViewById(R.id.tvCourse);
            // The path and file name are joined directly, e.g. "img/" + "a.png" gives "img/a.png",
            // before PHOTO_URL and getImgUrl build the full URL.
            String imgurl = courseList.get(position).getFilePath() + courseList.get(position).getFileName();
            String title = courseList.get(position).getSeriesName();
            // PHOTO_URL is prefixed to whatever getImgUrl returns for the joined path, and Picasso
            // loads the result into the cell.
            Picasso.with(CourseActivity.this).load(Urls.PHOTO_URL + CommonUtils.getImgUrl(imgurl)).into(img);
            tv.setText(CommonUtils.getTextString(title));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The tapped series id travels as intentId, and flag "2" is passed alongside
                    // it, so ArticleListActivity receives both.
                    bundle.putString("intentId", courseList.get(position).getId());
                    bundle.putString("flag", "2");
                    jump2Activity(bundle, ArticleListActivity.class);
                }
            });

        }
    }
}
