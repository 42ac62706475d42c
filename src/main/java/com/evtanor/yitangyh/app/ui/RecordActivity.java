/*
 * Shows one user's records in a pull-to-refresh list, filtered by record category. onCreate reads
 * the "userId" extra, builds the list and its adapter, and wires the title bar and list, in that
 * order. onResume and pull-to-refresh both call getRecord with the current category index. Tapping
 * the title bar opens a popup of six buttons whose tags 1–6 set index 0–5 and the title, then
 * reload. getRecord refills the shared dataList in place and ends the list's refresh state whether
 * the request succeeds or fails.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.RecordAdapter;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.service.RecordServer;
import com.evtanor.yitangyh.utils.DisplayUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有记录的数据展示界面
 */
public class RecordActivity extends BaseActivity {

    private Intent intent;

    private ZrcListView xlvData;
    private TextView tvAdd;
    private TitleBar bar;

    /**
     * The same list object the adapter was built with; getRecord only clears and refills it, so
     * the adapter keeps showing this instance.
     */
    private List<Record> dataList;
    private RecordAdapter adapter;
    /**
     * Holds whichever popup was opened last by showDropWindow or showDropWindow2; each opening
     * replaces it, and every dismiss in this class goes through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Tag of the last button clicked in either popup, 1-based.
     */
    private int type = 1;
    /**
     * Category code sent to the server, 0 for all records; it survives onResume, so returning to
     * the screen reloads the same filter.
     */
    private int index = 0;

    /**
     * Starts as "-1" but initData overwrites it with the "userId" extra, which is null when the
     * caller did not supply one.
     */
    private String UserId="-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initData();
        initView();
        bindView();
    }

    /**
     * Must run before bindView, because bindView attaches the adapter created here.
     */
    protected void initData() {
        intent = new Intent();
        UserId=getIntent().getStringExtra("userId");
        dataList = new ArrayList<>();
        adapter = new RecordAdapter(this, dataList);
    }

    /**
     * Views are looked up only after setContentView in onCreate, otherwise getView would find
     * nothing.
     */
    protected void initView() {
        bar = (TitleBar) getView(R.id.titleBar);
        tvAdd = (TextView) getView(R.id.tv_add);
        xlvData = (ZrcListView) getView(R.id.xlv_data);

    }

    @Override
    public void onResume() {
        // On first start onResume follows onCreate, so the initial load happens here, and every
        // return to the screen reloads the current category.
        getRecord(index);
        super.onResume();
    }

    protected void bindView() {
            bar.setBackBtn2FinishPage(this);
            bar.setTitle("所有记录");
            // A tap anywhere on the title bar opens the category menu anchored below the bar.
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDropWindow(bar);
                }
            });
            // The right image opens the second menu anchored to that image rather than to the
            // whole bar.
            bar.setRightImgRes(R.drawable.add, new TitleBar.OnRightClickLinstener() {
                @Override
                public void onclick() {
                   showDropWindow2(bar.rightImg);
                }
            });


        // A one-pixel divider in the split_lines color separates the rows.
        xlvData.setDivider(getResources().getDrawable(R.color.split_lines));
        xlvData.setDividerHeight(1);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        xlvData.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        xlvData.setFootable(footer);

        // 设置列表项出现动画（可选）
        xlvData.setItemAnimForTopIn(R.anim.topitem_in);
        xlvData.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 设置列表项出现动画（可选）
        xlvData.setItemAnimForTopIn(R.anim.topitem_in);
        xlvData.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // Pulling down reloads the category currently selected; getRecord ends the refresh
        // animation in both of its callbacks.
        xlvData.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                getRecord(index);
            }
        });

        xlvData.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
            }
        });
        xlvData.setAdapter(adapter);

    }

    /**
     * Inflates the category menu, tags its six buttons 1 to 6 and routes them all to
     * clickListener, which maps the tag to a category.
     */
    private void showDropWindow(View v) {
        View view = getLayoutInflater().inflate(R.layout.pop_record, null);
        TextView btnR1 = (TextView) view.findViewById(R.id.btn_r1);
        btnR1.setTag(1);
        btnR1.setOnClickListener(clickListener);
        TextView btnR2 = (TextView) view.findViewById(R.id.btn_r2);
        btnR2.setTag(2);
        btnR2.setOnClickListener(clickListener);
        TextView btnR3 = (TextView) view.findViewById(R.id.btn_r3);
        btnR3.setTag(3);
        btnR3.setOnClickListener(clickListener);
        TextView btnR4 = (TextView) view.findViewById(R.id.btn_r4);
        btnR4.setTag(4);
        btnR4.setOnClickListener(clickListener);
        TextView btnR5 = (TextView) view.findViewById(R.id.btn_r5);
        btnR5.setTag(5);
        btnR5.setOnClickListener(clickListener);
        TextView btnR6 = (TextView) view.findViewById(R.id.btn_r6);
        btnR6.setTag(6);
        btnR6.setOnClickListener(clickListener);
        // The popup fills the screen, so this bottom area acts as the tap-to-close region.
        View viewbotton = view.findViewById(R.id.ll_buttom);
        viewbotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A new popup is built on every call; MATCH_PARENT in both directions makes it cover the
        // screen below the anchor.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景为透明色，否则无法点击窗口以外区域关闭此菜单
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //可触摸
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key input, so the back key closes it before the activity.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        // The menu drops 11dp below the anchor, converted to pixels for the device density.
        popupWindow.showAsDropDown(v, 0, DisplayUtils.dp2px(this, 11));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Same construction as showDropWindow but with the add menu layout and five buttons tagged 1
     * to 5, routed to clickListener2.
     */
    private void showDropWindow2(View v) {
        View view = getLayoutInflater().inflate(R.layout.pop_record_add, null);
        TextView btnR1 = (TextView) view.findViewById(R.id.btn_r1);
        btnR1.setTag(1);
        btnR1.setOnClickListener(clickListener2);
        TextView btnR2 = (TextView) view.findViewById(R.id.btn_r2);
        btnR2.setTag(2);
        btnR2.setOnClickListener(clickListener2);
        TextView btnR3 = (TextView) view.findViewById(R.id.btn_r3);
        btnR3.setTag(3);
        btnR3.setOnClickListener(clickListener2);
        TextView btnR4 = (TextView) view.findViewById(R.id.btn_r4);
        btnR4.setTag(4);
        btnR4.setOnClickListener(clickListener2);
        TextView btnR5 = (TextView) view.findViewById(R.id.btn_r5);
        btnR5.setTag(5);
        btnR5.setOnClickListener(clickListener2);
        View v1 = view.findViewById(R.id.ll_buttom);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景为透明色，否则无法点击窗口以外区域关闭此菜单
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //可触摸
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(v, 0, DisplayUtils.dp2px(this, 11));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Maps the button tag to a category and title, then reloads; for example tag 3 gives index 2,
     * title "血压", and getRecord(2). The ifs are not chained with else, but each tag matches only
     * one of them.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // The tag was stored as an int by setTag in showDropWindow, so the cast unboxes it
            // back.
            type = (int) v.getTag();
            if (type == 1) {
                index = 0;
                bar.setTitle("所有记录");
            }
            if (type == 2) {
                bar.setTitle("血糖");
                index = 1;
            }
            if (type == 3) {
                bar.setTitle("血压");
                index = 2;
            }
            if (type == 4) {
                bar.setTitle("体重指数");
                index = 3;
            }
            if (type == 5) {
                index = 4;
                bar.setTitle("化验单");
            }
            if (type == 6) {
                index = 5;
                bar.setTitle("HbA1c");
            }
            getRecord(index);
        }
    };
    /**
     * Closes the add menu and records the chosen tag in type; index is left alone, so the list is
     * not reloaded.
     */
    View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            type = (int) v.getTag();
        }
    };

    /**
     * Requests records for this user and category; logType is sent as text, so 2 becomes "2".
     */
    private void getRecord(int logType) {
        RecordServer.getInstance(this).getRecord(UserId,""+logType,new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {

                // Parses the response's result JSON into Record objects.
                List<Record> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
                if (lists != null && lists.size() >= 0) {
                    // Clearing and then adding the parsed rows replaces the contents without
                    // replacing the list the adapter holds; if parsing yields null the old rows
                    // stay.
                    dataList.clear();
                    dataList.addAll(0, lists);
                    adapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh state even when nothing was parsed.
                xlvData.setRefreshSuccess();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request ends the refresh with the failure state and keeps the rows
                // already shown.
                xlvData.setRefreshFail();
            }
        });

    }

}
