/*
 * Fetches a user's glucose records once the screen is created and lays them out as a diary, one
 * inflated row per day, inside lyMore. Records whose logVal2 is "8" are dropped. Each remaining
 * record's logVal1 is written into one column of its day's row, picked by its logVal2 code and
 * coloured by CommonUtils.setSugerTextColor. A run of records falls on the same day when
 * consecutive records share a calendar day. The tv_2 to tv_9 locals keep pointing at the current
 * row's cells, so later same-day records fill that row instead of a new one.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血糖日记
 */
public class SugerDiaryActiivty extends BaseActivity {

    private TitleBar titleBar;

    /**
     * Container for the diary rows; it is emptied before each rebuild and then gets one child per
     * day run.
     */
    private LinearLayout lyMore;

    /**
     * Both are read from the intent extras in initViews; userId picks whose records are requested.
     */
    private String date, userId;

    /**
     * Records from the latest successful response in response order, without those coded "8" in
     * logVal2; reassigned on every success.
     */
    private List<Record> lists;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suger_diary);

        // initViews must run first, because bindViews reads userId and adds rows to lyMore, and
        // both are set there.
        initViews();
        bindViews();
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.title);
        lyMore = (LinearLayout) findViewById(R.id.ll_more);
        titleBar.setTitle("血糖日记");
        titleBar.setBackBtn2FinishPage(this);

        // The screen expects extras holding the string keys "userId" and "date".
        Bundle bundle = getIntent().getExtras();
        date = bundle.getString("date");
        userId = bundle.getString("userId");
    }

    public void bindViews() {
        // The records arrive asynchronously in onSuccess, and nothing is drawn until then.
        HttpRequest.getInstance(SugerDiaryActiivty.this).getSugerChart(userId, "1", "0", null,
            new CustomAsyncResponehandler() {

                @Override
                public void onSuccess(ResponeModel baseModel) {
                    // A null model or a false status leaves the screen exactly as it was.
                    if (baseModel != null && baseModel.isStatus()) {
                        lists = new ArrayList<Record>();
                        List<Record> resultObj = JsonUtil.convertJsonToList(baseModel.getResult(),
                            Record.class);
                        // Records coded "8" in logVal2 never reach the diary; every other code is
                        // kept in its original order.
                        for (Record r : resultObj) {
                            if (!r.getLogVal2().equals("8"))
                                lists.add(r);
                        }

                        // Removing old rows first makes the container reflect only this response,
                        // not earlier ones.
                        lyMore.removeAllViews();
                        // These hold the cells of the most recently inflated row and survive
                        // across loop passes. That is how a later record of the same day finds the
                        // row to fill.
                        TextView tv_2 = null, tv_3 = null, tv_4 = null, tv_5 = null, tv_6 = null, tv_7 = null, tv_8 = null, tv_9 = null;
                        for (int i = 0; i < lists.size(); i++) {
                            Date date = DateUtil.parseDate(lists.get(i).getLogTime(),
                                "yyyy-MM-dd HH:mm:ss");
                            // The calendar day of the record, derived from logTime parsed with the
                            // full date-time pattern.
                            String eventTime = DateUtil.getDate(date);

                            // Only the previous record's day is compared, so one day shares a row
                            // only when its records are adjacent. For days A, A, B, A the loop
                            // builds three rows. Because this test fails when i is 0, the else
                            // branch always runs first, and the tv_ cells are set before this
                            // branch writes to them.
                            if (i > 0
                                && DateUtil.getDate(
                                    DateUtil.parseDate(lists.get(i).getLogTime(),
                                        "yyyy-MM-dd HH:mm:ss")).equals(
                                    DateUtil.getDate(DateUtil.parseDate(
                                        lists.get(i - 1).getLogTime(), "yyyy-MM-dd HH:mm:ss")))) {
                                // Each record fills only the cell for its code: 0 to tv_2, 1 to
                                // tv_3, 3 to tv_4, 4 to tv_5, 6 to tv_6, 7 to tv_7, 5 to tv_8 and
                                // 2 to tv_9. A second record with the same code on the same day
                                // overwrites the first.
                                if ("0".equals(lists.get(i).getLogVal2())) {
                                    tv_2.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_2,
                                        lists.get(i));
                                }
                                if ("1".equals(lists.get(i).getLogVal2())) {
                                    tv_3.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_3,
                                        lists.get(i));
                                }
                                if ("3".equals(lists.get(i).getLogVal2())) {
                                    tv_4.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_4,
                                        lists.get(i));
                                }
                                // tv_5 to tv_9 are made visible for every record, whatever its
                                // code, while tv_2 to tv_4 keep the visibility set in the layout.
                                tv_5.setVisibility(View.VISIBLE);
                                if ("4".equals(lists.get(i).getLogVal2())) {
                                    tv_5.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_5,
                                        lists.get(i));
                                }
                                tv_6.setVisibility(View.VISIBLE);
                                if ("6".equals(lists.get(i).getLogVal2())) {
                                    tv_6.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_6,
                                        lists.get(i));
                                }
                                tv_7.setVisibility(View.VISIBLE);
                                if ("7".equals(lists.get(i).getLogVal2())) {
                                    tv_7.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_7,
                                        lists.get(i));
                                }
                                tv_8.setVisibility(View.VISIBLE);
                                if ("5".equals(lists.get(i).getLogVal2())) {
                                    tv_8.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_8,
                                        lists.get(i));
                                }
                                tv_9.setVisibility(View.VISIBLE);
                                if ("2".equals(lists.get(i).getLogVal2())) {
                                    tv_9.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_9,
                                        lists.get(i));
                                }
                            } else {
                                // The first record, or a record on a different day from the one
                                // before it, starts a new row whose cells become the current tv_
                                // cells.
                                View v = getLayoutInflater().inflate(
                                    R.layout.layout_suger_diary_item, null);
                                TextView tv_1 = (TextView) v.findViewById(R.id.tv_1);
                                tv_2 = (TextView) v.findViewById(R.id.tv_2);
                                tv_3 = (TextView) v.findViewById(R.id.tv_3);
                                tv_4 = (TextView) v.findViewById(R.id.tv_4);
                                tv_5 = (TextView) v.findViewById(R.id.tv_5);
                                tv_6 = (TextView) v.findViewById(R.id.tv_6);
                                tv_7 = (TextView) v.findViewById(R.id.tv_7);
                                tv_8 = (TextView) v.findViewById(R.id.tv_8);
                                tv_9 = (TextView) v.findViewById(R.id.tv_9);
                                // Drops the first five characters of the day string; for a
                                // yyyy-MM-dd form this leaves just month and day.
                                tv_1.setText(eventTime.substring(5, eventTime.length()));

                                // The code-to-cell mapping here matches the same-day branch, so a
                                // row's first record lands in the same column as later ones.
                                if ("0".equals(lists.get(i).getLogVal2())) {
                                    tv_2.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_2,
                                        lists.get(i));
                                }
                                if ("1".equals(lists.get(i).getLogVal2())) {
                                    tv_3.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_3,
                                        lists.get(i));
                                }
                                if ("3".equals(lists.get(i).getLogVal2())) {
                                    tv_4.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_4,
                                        lists.get(i));
                                }
                                tv_5.setVisibility(View.VISIBLE);
                                if ("4".equals(lists.get(i).getLogVal2())) {
                                    tv_5.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_5,
                                        lists.get(i));
                                }
                                tv_6.setVisibility(View.VISIBLE);
                                if ("6".equals(lists.get(i).getLogVal2())) {
                                    tv_6.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_6,
                                        lists.get(i));
                                }
                                tv_7.setVisibility(View.VISIBLE);
                                if ("7".equals(lists.get(i).getLogVal2())) {
                                    tv_7.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_7,
                                        lists.get(i));
                                }
                                tv_8.setVisibility(View.VISIBLE);
                                if ("5".equals(lists.get(i).getLogVal2())) {
                                    tv_8.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_8,
                                        lists.get(i));
                                }
                                tv_9.setVisibility(View.VISIBLE);
                                if ("2".equals(lists.get(i).getLogVal2())) {
                                    tv_9.setText(lists.get(i).getLogVal1());
                                    CommonUtils.setSugerTextColor(SugerDiaryActiivty.this, tv_9,
                                        lists.get(i));
                                }
                                // The row is attached once, when it is created; same-day records
                                // afterwards change its cells in place.
                                lyMore.addView(v);
                            }
                        }
                    }
                }

                // A failed request is ignored, so any rows already shown stay and no message
                // appears.
                @Override
                public void onFailure(Throwable error, String content) {

                }
            });
    }
}
