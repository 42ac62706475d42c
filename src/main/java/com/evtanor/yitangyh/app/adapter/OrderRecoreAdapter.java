/*
 * Binds each exchange record to an item_myexchange row: status code to a label, redeemed points,
 * and the creation time formatted to minutes. Data comes only from the list passed to the
 * two-argument constructor. The context-only constructor leaves that list null, so binding throws,
 * is caught, and the row keeps its inflated content.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ExchangeResult;
import com.evtanor.yitangyh.utils.DateUtil;

import java.util.List;

/**
 * 我的的兑换记录Adapter
 */
public class OrderRecoreAdapter extends BaseListAdapter {
    List<ExchangeResult.ResultEntity> exchangeList;
    private Context mcontext;
    public  OrderRecoreAdapter(Context context) {
        super(context);
    }

    public OrderRecoreAdapter(Context context,List<ExchangeResult.ResultEntity> exchangeList) {
        super(context,exchangeList);
        this.exchangeList=exchangeList;
        this.mcontext=context;
    }

    @Override
    public int getContentView() {
        return R.layout.item_myexchange;
    }

    @Override
    public void onInitView(View v, int position) {

        TextView tv_score        = (TextView)v.findViewById(R.id.tv_score);       //兑换积分
        TextView tv_date         = (TextView)v.findViewById(R.id.tv_date);        //兑换时间
        TextView tv_status       = (TextView)v.findViewById(R.id.tv_status);      //兑换状态

        try{
            ExchangeResult.ResultEntity resultEntity=exchangeList.get(position);

            // Status "0", "1" and "2" map to pending, processing and done. Any other code leaves
            // the status text unchanged, and only done sets the theme colour.
            if(resultEntity.getStatus().equals("0")){
                tv_status.setText("待处理");
            }else if(resultEntity.getStatus().equals("1")){
                tv_status.setText("处理中");
            }else if(resultEntity.getStatus().equals("2")){
                tv_status.setText("已完成");
                tv_status.setTextColor(mcontext.getResources().getColor(R.color.theme_color));
            }

            int score=resultEntity.getRedeem_number();
            // Joining with an empty string turns the int into text. Passing a bare int to setText
            // would be read as a string resource id instead.
            tv_score.setText(""+score);

            // The creation date is rendered as year-month-day with hours and minutes, following
            // the pattern given.
            String times= DateUtil.getLong2FormatDate(resultEntity.getCreate_date(),"yyyy-MM-dd HH:mm");
            tv_date.setText(""+times);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
