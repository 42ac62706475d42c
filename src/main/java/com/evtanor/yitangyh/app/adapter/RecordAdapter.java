/*
 * Binds health log records to item_record rows, choosing icon, unit, label, value colour and photo
 * by log type. Types "1" to "5" are glucose, blood pressure, body mass index, lab sheet and HbA1c.
 * The date line shows only when a record's day differs from the row above, so adjacent same-day
 * records share one date header. The list is held both by the base adapter and in mList, and mList
 * is read to find the previous row's time.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.BaseActivity;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.service.RecordServer;
import com.evtanor.yitangyh.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseListAdapter<Record> {
    private Context mContext;

    public RecordAdapter(BaseActivity context, List<Record> list) {
        super(context,list);
        // mList is the same list given to the base adapter, so getItem and the previous-row lookup
        // see the same entries.
        this.mList = list;
        this.mContext=context;
    }

    List<Record> mList;

    @Override
    public int getContentView() {
        return R.layout.item_record;
    }

    @Override
    public void onInitView(View v, int position) {

        // The log time must be in yyyy-MM-dd HH:mm:ss form. It is parsed once and used both for
        // the time text and for the day comparison.
        Record data = (Record) getItem(position);
        Date date = DateUtil.parseDate(data.getLogTime(), "yyyy-MM-dd HH:mm:ss");
        TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
        TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        ImageView ivType = (ImageView) v.findViewById(R.id.iv_type);
        TextView tvValue = (TextView) v.findViewById(R.id.tv_value);
        TextView tvUnit = (TextView) v.findViewById(R.id.tv_unit);
        ImageView ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);

        // The first row, and any single-row list, always shows its date. Later rows compare their
        // day string with the row above and hide the date when it matches.
        if (mList.size() > 1 && position >= 1) {
            Date predate = DateUtil.parseDate(mList.get(position - 1).getLogTime(), "yyyy-MM-dd HH:mm:ss");
            if (DateUtil.getDate(date).equals(DateUtil.getDate(predate))) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
            }
        } else {
            tvDate.setVisibility(View.VISIBLE);
        }

        tvTime.setText(DateUtil.getTimeNo(date));
        tvDate.setText(DateUtil.getDate(date));

        // The type checks are separate ifs, and each code matches at most one of them. A type
        // outside "1" to "5" leaves the row's views as they were.
        if ("1".equals(data.getLogType())) {//血糖
            ivType.setImageResource(icons[1]);
            tvUnit.setText("mmol/L");
            tvValue.setText(data.getLogVal1());
            // The glucose label is the meal-time name RecordServer derives from logVal2, followed
            // by 血糖.
            tvName.setText(RecordServer.getInstance(mContext).getSugarTime(data.getLogVal2()) + "血糖");
            ivPhoto.setVisibility(View.GONE);
            tvValue.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        if ("2".equals(data.getLogType())) {//血压
            ivType.setImageResource(icons[2]);
            tvUnit.setText("mmHg");
            // The systolic value may carry decimals and is cut to an integer; for example "120.0"
            // and "80" show as 120/80. The next line writes the cut value back into the record, so
            // later binds and any other reader of the item see the integer form.
            tvValue.setText((int) Float.parseFloat(data.getLogVal1()) + "/" + data.getLogVal2() + "");
            data.setLogVal1((int) Float.parseFloat(data.getLogVal1()) + "");
            tvName.setText("血压");
            tvValue.setTextColor(mContext.getResources().getColor(R.color.gray));
            ivPhoto.setVisibility(View.GONE);
        }

        if ("3".equals(data.getLogType())) {//体重指数
            float height, weight;
            // logVal2 holds height and logVal3 weight. The two 0.01 factors turn height from
            // centimetres into metres.
            height = Float.parseFloat(data.getLogVal2());
            weight = Float.parseFloat(data.getLogVal3());

            // For example, a height of 170 and a weight of 65 give 65 / 2.89 ≈ 22.49, which the
            // ##0.0 format shows as 22.5.
            float bmi = (float) (weight / (height * height * 0.01 * 0.01));
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dd = fnum.format(bmi);
            tvValue.setText("" + dd);
            tvValue.setTextColor(mContext.getResources().getColor(R.color.main_bg));
            tvName.setText("体重指数");
            ivType.setImageResource(icons[3]);
            tvUnit.setText("kg/m²");
            ivPhoto.setVisibility(View.GONE);
        }

        if ("4".equals(data.getLogType())) {//化验单
            if (data.getLogVal3() != null) {
                // Several photo paths may be stored comma-separated; only the first is loaded, after
                // Urls.IMAGE_URL as in DataInfoAdapter.
                String[] s = data.getLogVal3().split(",");
                ivPhoto.setVisibility(View.VISIBLE);
                if (s.length > 0) {
                    Picasso.with(mContext).load(Urls.IMAGE_URL + s[0]).into(ivPhoto);
                }
            } else {
                // A null logVal3 means the lab sheet has no photo, so the photo view is removed
                // from the row.
                ivPhoto.setVisibility(View.GONE);
            }
            tvValue.setText("");
            tvName.setText("化验单");
            tvValue.setTextColor(mContext.getResources().getColor(R.color.green));
            ivType.setImageResource(icons[4]);
            tvUnit.setText("");
        }
        if ("5".equals(data.getLogType())) {//糖化血红蛋白
            ivType.setImageResource(icons[5]);
            tvUnit.setText("%");
            tvValue.setText(data.getLogVal1());
            tvName.setText("HbA1c");
            ivPhoto.setVisibility(View.GONE);
            tvValue.setTextColor(mContext.getResources().getColor(R.color.green));
        }
    }

    //记录类型图标，按 logType 取下标
    private int[] icons = new int[]{R.drawable.icon_i1, R.drawable.icon_i2, R.drawable.icon_i3, R.drawable.icon_i4, R.drawable.icon_i5, R.drawable.icon_i8};

    class ViewHolder {

        TextView tvDate;
        TextView tvTime;
        TextView tvName;
        ImageView ivType;
        TextView tvUnit;
        TextView tvValue;
        ImageView ivPhoto;
    }

}
