package com.evtanor.yitangyh.widget;

import android.view.View;

public interface ITreeViewHeaderUpdater {

    public void updateHeader(View headerView, int groupPosition, int childPosition, int alpha);

    /**
     * Returns one of STATE_GONE, STATE_VISIBLE_ALL or STATE_VISIBLE_PART for the given group and
     * child.
     */
    public int getHeaderState(int groupPosition, int childPosition);

    public void onHeaderClick(int groupPosition, int childPosition);

    public int getHeaderClickStatus(int groupPosition);

    /**
     * when header gone.
     */
    public final static int STATE_GONE = 0;
    /**
     * when header visible in all area(expect the place header overlapped by
     * next header view top).
     */
    public final static int STATE_VISIBLE_ALL = 1;
    /**
     * when header visible begin at a negative Y, it may part of view was
     * clipped off.
     */
    public final static int STATE_VISIBLE_PART = 2;

}
