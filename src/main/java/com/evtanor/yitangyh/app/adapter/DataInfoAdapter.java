/*
 * Renders one row of a health-record list, choosing the icon, value text, unit, label and value
 * colour from the record's log type: 1 blood sugar, 2 blood pressure, 3 BMI computed from height
 * and weight, 4 a lab-sheet photo, 5 HbA1c. onInitView gets the row's record through getItem. For
 * the date header it also reads the previous entry from the list stored by the two-argument
 * constructor, so it relies on that constructor. Each record's log time must match the yyyy-MM-dd
 * HH:mm:ss pattern, and the numeric values are parsed as floats for each type.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.service.RecordServer;
import com.evtanor.yitangyh.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class DataInfoAdapter extends BaseListAdapter<Record> {
    /**
     * Used for resource colours, Picasso and the RecordServer lookup; only the two-argument
     * constructor sets it.
     */
    private Context context;


    /**
     * The same list handed to the base class; it is read directly to compare a row's day with the
     * row above it.
     */
    private List<Record> dataList;

    public DataInfoAdapter(Context context) {
        super(context);
    }

    public DataInfoAdapter(Context context,List<Record> dataList) {
        super(context,dataList);
        this.context=context;
        this.dataList=dataList;


    }


   /**
    * Type icons chosen by index in onInitView: blood sugar uses 1, pressure 2, BMI 3, lab sheet 4
    * and HbA1c 5; index 0 is not read here.
    */
   private int[] icons = {
           R.drawable.icon_i1, R.drawable.icon_i2,
           R.drawable.icon_i3, R.drawable.icon_i4,R.drawable.icon_i5,R.drawable.icon_i8};


    @Override
    public int getContentView() {
        return R.layout.adapter_item_record;
    }

    @Override
    public void onInitView(View convertView, final int position) {
   final Record data = (Record) getItem(position);
        TextView tv_date=(TextView)convertView.findViewById(R.id.tv_date);
        TextView tv_time=(TextView)convertView.findViewById(R.id.tv_time);
        TextView tv_name=(TextView)convertView.findViewById(R.id.tv_name);
        TextView remeark_tv=(TextView)convertView.findViewById(R.id.tv_remarks);
        ImageView iv_type=(ImageView)convertView.findViewById(R.id.iv_type);
        TextView tv_value=(TextView)convertView.findViewById(R.id.tv_value);
        TextView tv_value1=(TextView)convertView.findViewById(R.id.tv_value1);
        TextView tv_value2=(TextView)convertView.findViewById(R.id.tv_value2);
        TextView tv_unit=(TextView)convertView.findViewById(R.id.tv_unit);
        ImageView image_view=(ImageView)convertView.findViewById(R.id.iv_photo);

        Date date  = DateUtil.parseDate(data.getLogTime(), "yyyy-MM-dd HH:mm:ss");
        tv_time.setText(DateUtil.getTimeNo(date));
        tv_date.setText(DateUtil.getDate(date));

        // The day header shows only when this row starts a new day. The first row always shows it,
        // and a later row hides it when DateUtil.getDate gives the same text for it and the
        // previous row. Each branch sets the visibility explicitly, so the result never depends on
        // the view's earlier state.
        if (dataList.size()>1 && position >= 1) {
            Date date1 = DateUtil.parseDate(dataList.get(position - 1).getLogTime(), "yyyy-MM-dd HH:mm:ss");
            if (DateUtil.getDate(date).equals(DateUtil.getDate(date1))) {
                tv_date.setVisibility(View.GONE);
            } else {
                tv_date.setVisibility(View.VISIBLE);
            }
        } else {
            tv_date.setVisibility(View.VISIBLE);

        }


        //默认隐藏tv_value1和tv_value2
        tv_value1.setVisibility(View.GONE);
        tv_value2.setVisibility(View.GONE);



        // LogVal1 is the reading. LogVal2 is a code that RecordServer turns into a meal-time
        // label, which is put in front of the name. Values under 4.4 are blue for both label
        // kinds.
        if("1".equals(data.getLogType())){
            iv_type.setImageResource(icons[1]);
            tv_unit.setText("mmol/L");
            tv_value.setText(data.getLogVal1());
            tv_name.setText(RecordServer.getInstance(context).
                    getSugarTime(data.getLogVal2())+"血糖");
            image_view.setVisibility(View.GONE);

            remeark_tv.setVisibility(View.VISIBLE);
            remeark_tv.setText(data.getRemarks());
            // Labels containing 餐前 use an upper normal limit of 7, and all other labels use 10. A
            // reading of 8.2 is red before a meal but green otherwise.
            if(RecordServer.getInstance(context).
                    getSugarTime(data.getLogVal2()).contains("餐前")){
                // The parsed float is compared with the double 4.4. "4.4" parses to about
                // 4.40000009, so it counts as above 4.4 and turns green. A reading of exactly 7
                // (or 10 below) is still normal and turns green; only above it turns red.
                if(Float.valueOf(data.getLogVal1())<4.4){
                    tv_value.setTextColor(context.getResources().getColor(R.color.blue));

                }

                if(Float.valueOf(data.getLogVal1())>4.4&&
                        Float.valueOf(data.getLogVal1())<=7){
                    tv_value.setTextColor(context.getResources().getColor(R.color.green));
                } else if(Float.valueOf(data.getLogVal1())>7){
                    tv_value.setTextColor(context.getResources().getColor(R.color.red));
                }


            }else{
                if(Float.valueOf(data.getLogVal1())<4.4){
                    tv_value.setTextColor(context.getResources().getColor(R.color.blue));

                }

                if(Float.valueOf(data.getLogVal1())>4.4&&
                        Float.valueOf(data.getLogVal1())<=10){
                    tv_value.setTextColor(context.getResources().getColor(R.color.green));
                }else if(Float.valueOf(data.getLogVal1())>10){
                    tv_value.setTextColor(context.getResources().getColor(R.color.red));
                }
            }


        }

        // Shows the first and second values as "first / second" in mmHg. Each is truncated to an
        // int, so 120.7 shows as 120.
        if ("2".equals(data.getLogType())){
            iv_type.setImageResource(icons[2]);
            tv_unit.setText("mmHg");
            remeark_tv.setVisibility(View.GONE);
            tv_value.setText(String.valueOf((int) Float.parseFloat(data.getLogVal1())));
            tv_value1.setText("/");
            tv_value2.setText(String.valueOf((int) Float.parseFloat(data.getLogVal2())));
            tv_value1.setVisibility(View.VISIBLE);
            tv_value2.setVisibility(View.VISIBLE);
            // Bands for the first value: 90 or less is blue, 91 to 139 green, anything higher red.
            // Truncation makes 139.9 count as 139, so it stays green.
            if((int)Float.parseFloat(data.getLogVal1())<=90){
                tv_value.setTextColor(context.getResources().getColor(R.color.blue));
            }else if((int)Float.parseFloat(data.getLogVal1())>90&&(int)
                    Float.parseFloat(data.getLogVal1())<=139){
                tv_value.setTextColor(context.getResources().getColor(R.color.green));
            }else{
                tv_value.setTextColor(context.getResources().getColor(R.color.red));
            }

            // Bands for the second value: 60 or less is blue, 61 to 89 green, anything higher red.
            if((int)Float.parseFloat(data.getLogVal2())<=60){
                tv_value2.setTextColor(context.getResources().getColor(R.color.blue));
            }else if((int)Float.parseFloat(data.getLogVal2())>60&&(int)
                    Float.parseFloat(data.getLogVal2())<=89){
                tv_value2.setTextColor(context.getResources().getColor(R.color.green));
            }else{
                tv_value2.setTextColor(context.getResources().getColor(R.color.red));
            }

            // Writes the truncated text back into the record itself, so later reads of LogVal1 see
            // the integer form.
            data.setLogVal1((int) Float.parseFloat(data.getLogVal1())+"");
            tv_name.setText("血压");
            image_view.setVisibility(View.GONE);
        }
        if ("3".equals(data.getLogType())){
            // The two 0.01 factors convert height from centimetres to metres. For example, 170 and
            // 65 give 65 / (1.7 × 1.7) ≈ 22.49, shown as 22.5.
            float height=Float.parseFloat(data.getLogVal2());
            float weight=Float.parseFloat(data.getLogVal3());
            float bmi= (float) (weight/((height*height)*0.01*0.01));
            remeark_tv.setVisibility(View.GONE);
            DecimalFormat fnum  =  new DecimalFormat("##0.0");
            String dd=fnum.format(bmi);
            tv_value.setText(""+dd);
            // The colour is decided from the one-decimal text, not the raw BMI, so 23.96 formats
            // as 24.0 and turns orange. Bands: under 18.5 blue, under 24 green, under 28 orange,
            // otherwise red.
            if(Float.valueOf(dd)<18.5){
                tv_value.setTextColor(context.getResources().getColor(R.color.blue));
            }else if(Float.valueOf(dd)>=18.5&&Float.valueOf(dd)<24){
                tv_value.setTextColor(context.getResources().getColor(R.color.green));
            }else if (Float.valueOf(dd)>=24&&Float.valueOf(dd)<28){
                tv_value.setTextColor(context.getResources().getColor(R.color.orange));
            }else{
                tv_value.setTextColor(context.getResources().getColor(R.color.red));
            }

            tv_name.setText("体重指数");
            iv_type.setImageResource(icons[3]);
            tv_unit.setText("kg/m²");
            image_view.setVisibility(View.GONE);
        }

        if ("4".equals(data.getLogType())){
            remeark_tv.setVisibility(View.GONE);
            // LogVal3 holds comma-separated image names, and only the first is loaded, behind
            // Urls.IMAGE_URL. The length check skips loading when the split leaves no element, as
            // for a value made only of commas.
            if( data.getLogVal3()!=null) {
                String[] s = data.getLogVal3().split(",");
                image_view.setVisibility(View.VISIBLE);
                if (s.length > 0) {
                    Picasso.with(context).load(Urls.IMAGE_URL + s[0]).into(image_view);
                }
            } else {
                image_view.setVisibility(View.GONE);
            }
            // Lab-sheet rows carry no number, so the value and unit text are cleared.
            tv_value.setText("");

            tv_name.setText("验单");
            tv_value.setTextColor(context.getResources().getColor(R.color.main_bg));
            iv_type.setImageResource(icons[4]);
            tv_unit.setText("");
        }

        // HbA1c has two bands only: under 7 % is green, 7 and above red.
        if ("5".equals(data.getLogType())){
            iv_type.setImageResource(icons[5]);
            remeark_tv.setVisibility(View.GONE);
            tv_unit.setText("%");
            tv_value.setText(data.getLogVal1());
            if(Float.valueOf(data.getLogVal1())<7){
                tv_value.setTextColor(context.getResources().getColor(R.color.green));
            }else{
                tv_value.setTextColor(context.getResources().getColor(R.color.red));
            }

            tv_name.setText("HbA1c");
            image_view.setVisibility(View.GONE);
        }



    }



}
