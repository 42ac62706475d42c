/*
 * Shows a fixed sugar-control target screen built from its layout. initView looks up the title bar
 * and four text views. bindView then sets the title and back button and makes tvNan1 and tvNan2
 * visible; tvNu1 and tvNu2 keep their layout state.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.widget.TitleBar;

public class ControlSugarActivity extends BaseActivity {
    private TitleBar titleBar;
    private  TextView tvNan1,tvNu1,tvNan2,tvNu2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_sugar);
        // Must run before bindView, which uses the fields set here.
        initView();
        bindView();
    }

    private void bindView() {
        titleBar.setTitle("控糖目标");
        titleBar.setBackBtn2FinishPage(this);
        tvNan1.setVisibility(View.VISIBLE);
        tvNan2.setVisibility(View.VISIBLE);

    }

    private void initView() {
        titleBar = (TitleBar)getView(R.id.title);
        tvNan1=(TextView)getView(R.id.tv_nan1);
        tvNu1=(TextView)getView(R.id.tv_nv1);
        tvNan2=(TextView)getView(R.id.tv_nan2);
        tvNu2=(TextView)getView(R.id.tv_nv2);
    }
}
