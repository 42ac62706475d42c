/*
 * Shows a static targets page: it finds the title bar and four text views, titles the page with a
 * back button, and makes the two tvNan views visible while leaving the tvNu views as the layout
 * sets them.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.widget.TitleBar;

public class ControlSugarActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView tvNan1, tvNan2, tvNu1,tvNu2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_sugar);
        initView();
        // bindView must run after initView, which assigns the views it uses.
        bindView();
    }

    private void bindView() {
        titleBar.setTitle("控糖目标");
        titleBar.setBackBtn2FinishPage(this);
        tvNan1.setVisibility(View.VISIBLE);
        tvNan2.setVisibility(View.VISIBLE);
    }

    private void initView() {
        titleBar = (TitleBar) getView(R.id.title);
        tvNan1 = (TextView) getView(R.id.tv_nan1);
        tvNu1 = (TextView) getView(R.id.tv_nv1);
        tvNan2 = (TextView) getView(R.id.tv_nan2);
        tvNu2 = (TextView) getView(R.id.tv_nv2);
    }
}
