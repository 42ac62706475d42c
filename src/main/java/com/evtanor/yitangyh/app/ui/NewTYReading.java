/*
 * Shows two fragment pages for one knowledge item in a swipeable pager, with a text tab above each
 * page and a sliding indicator under the tabs. initViews finds the views, reads knowledgeId and
 * title from the intent extras and creates empty lists; bindViews then fills those lists and wires
 * the listeners, so the two must run in that order. Tab clicks and page swipes both end in
 * clearText, which keeps the highlighted tab in step with the current page, while scroll offsets
 * move the indicator.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.MyFragmentPagerAdapter;
import com.evtanor.yitangyh.app.ui.fragment.ReadCoupFragment;
import com.evtanor.yitangyh.app.ui.fragment.ReadKonwFragment;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CustomViewPage;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class NewTYReading extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{

    private CustomViewPage readViewPage;
    /**
     * Pages in display order, with the knowledge fragment at 0 and the coup fragment at 1,
     * matching tvList so one index picks both a page and its tab.
     */
    private List<Fragment> readFmList;
    private FragmentManager fragmentManager;
    private TextView tv_coup;
    private TextView tv_konw;
    private List<TextView> tvList;
    private String knowledgeId, title;
    private TitleBar titleBar;
    private ScllorTabView mScllorTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reading);

        initViews();
        bindViews();
    }

    public void initViews()
    {
        mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
        mScllorTabView.setSelectedColor(getResources().getColor(R.color.tab_textcolor_press), getResources().getColor(R.color.tab_textcolor_press));
        // Two tabs, one for each fragment added in bindViews.
        mScllorTabView.setTabNum(2);
        Bundle bundle = getIntent().getExtras();
        knowledgeId = bundle.getString("knowledgeId");
        title = bundle.getString("title");

        titleBar = (TitleBar) getView(R.id.title);

        tv_konw = (TextView) getView(R.id.tv_konwlodge);
        tv_coup = (TextView) getView(R.id.tv_coup);

        readFmList = new ArrayList<Fragment>();
        tvList = new ArrayList<TextView>();

        readViewPage = (CustomViewPage) this.getView(R.id.reading_content);
        fragmentManager = getSupportFragmentManager();

    }

    public void bindViews()
    {
        if (!StringUtils.isEmpty(title))
        {
            titleBar.setTitle(title);
        }
        titleBar.setBackBtn2FinishPage(this);
        readFmList.add(ReadKonwFragment.newInstance(knowledgeId));
        readFmList.add(ReadCoupFragment.newInstance(knowledgeId));
        tvList.add(tv_konw);
        tvList.add(tv_coup);
        tv_coup.setOnClickListener(this);
        tv_konw.setOnClickListener(this);
        // The cast holds because initViews created readFmList as an ArrayList.
        readViewPage.setAdapter(new MyFragmentPagerAdapter(fragmentManager, (ArrayList<Fragment>) readFmList));
        // Picks the first tab before the page listener is attached, so this call sets the starting
        // highlight rather than onPageSelected.
        setTabSelection(0);
        //当有多个Tab的时候，在多少个Tab开始预加载
        readViewPage.setOffscreenPageLimit(0);
        readViewPage.setTouchEvent(true);
        readViewPage.setOnPageChangeListener(this);
    }


    private void setTabSelection(int index)
    {
        // clearText is called here as well as from onPageSelected, so the tab colors are right
        // even when no page-change callback fires, as at startup.
        readViewPage.setCurrentItem(index);
        clearText(index);
    }

    /**
     * Paints the tab at index in the pressed color and every other tab in the normal color; an
     * index outside 0..size-1 leaves all tabs normal.
     */
    private void clearText(int index)
    {
        for (int i = 0; i < tvList.size(); i++)
        {
            if (i == index)
            {
                tvList.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_press));
            } else
            {
                tvList.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_normal));
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.tv_coup:
                setTabSelection(1);
                break;
            case R.id.tv_konwlodge:
                setTabSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the left page and positionOffset the fraction scrolled toward the next page,
        // so halfway from page 0 to page 1 passes (0, 0.5).
        mScllorTabView.setOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position)
    {
        clearText(position);
    }
}
