/*
 * Shows four tab fragments in one container. Each fragment is created on its first show and
 * afterwards only hidden or shown, so a tab keeps its state while another is visible. onCreate
 * wires clicks on the four tab views and opens the tab that selectTab picks from the launch
 * extras. onClick maps the clicked view id to its position in tabIds, and showTab runs the
 * fragment transaction, recolours the labels and records current. selectTab and createTab use
 * GlobleConstant tab values, which showTab also uses as indexes into tabIds and tabs.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.fragment.HealthCareFragment;
import com.evtanor.yitangyh.app.ui.fragment.MIneFragment;
import com.evtanor.yitangyh.app.ui.fragment.ManagerCenterFragment;
import com.evtanor.yitangyh.app.ui.fragment.MessageCenterFragment;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;

/**
 * 主界面：消息、管理、医口、我的四个标签页。
 * 打开时的标签由 extras 决定：newmessagekey 选消息页，goIntent 选管理页或医口页；extras 原样交给标签页的 fragment。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final int[] tabIds = {R.id.tab_msg, R.id.tab_manager, R.id.tab_knowledge, R.id.tab_mine};
    private final Fragment[] tabs = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            getView(id).setOnClickListener(this);
        }
        showTab(selectTab(getIntent().getExtras()));
    }

    /**
     * Falls back to the message tab when there are no extras, no goIntent key, or an unknown
     * value; for example, goIntent equal to GOINTENT_DOCTOR returns TAB_KNOWLEDGE.
     */
    private int selectTab(Bundle extras) {
        if (extras == null) {
            return GlobleConstant.TAB_MSG;
        }
        String go = extras.getString(GlobleVariable.GOINTENT_KEY);
        if (GlobleVariable.GOINTENT_MANAGE.equals(go)) {
            return GlobleConstant.TAB_MANAGER;
        } else if (GlobleVariable.GOINTENT_DOCTOR.equals(go)) {
            return GlobleConstant.TAB_KNOWLEDGE;
        }
        return GlobleConstant.TAB_MSG;
    }

    @Override
    public void onClick(View v) {
        // A click on a view whose id is not in tabIds changes nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown returns early, so no empty transaction runs and the label
        // colours are not reset.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(tabs[current]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // 消息页总要有参数（读 newmessagekey）
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            tabs[index].setArguments(args);
            ft.add(R.id.main_content, tabs[index]);
        } else {
            ft.show(tabs[index]);
        }
        ft.commit();
        // Gives the selected label the pressed colour and every other label the normal colour; the
        // cast requires each tab view to be a TextView.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) getView(tabIds[i])).setTextColor(getResColor(i == index ? R.color.tab_textcolor_press : R.color.tab_textcolor_normal));
        }
        current = index;
    }

    /**
     * Any index other than manager, knowledge or mine, including TAB_MSG, yields the message
     * fragment.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case GlobleConstant.TAB_MANAGER:
                return new ManagerCenterFragment();
            case GlobleConstant.TAB_KNOWLEDGE:
                return new HealthCareFragment();
            case GlobleConstant.TAB_MINE:
                return new MIneFragment();
            default:
                return new MessageCenterFragment();
        }
    }
}
