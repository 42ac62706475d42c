/*
 * Adapter that shows one hospital title per row, relying on BaseListAdapter for inflation and row
 * reuse.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Hospital;

import java.util.List;

/**
 * 医院列表：每行一个医院名称（查找同行 - 按医院）。
 */
public class AllHospitalAdapter extends BaseListAdapter<Hospital> {
    private List<Hospital> list;

    public AllHospitalAdapter(Context context, List<Hospital> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public int getContentView() {
        return R.layout.item_hospital;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
        // Reads from its own reference to the constructor's list, the same list the base class
        // counts.
        tv_hospital_name.setText(list.get(position).getTitle());
    }
}
