/*
 * Shows the waiting screen for a pending review: a titled bar whose back button closes it, and no
 * other logic.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 认证审核中的等待页。
 */
public class WaitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        TitleBar titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("等待审核");
        titleBar.setBackBtn2FinishPage(this);
    }
}
