/*
 * Contract for a footer that reports its height and draws itself for a given pull offset.
 */
package com.evtanor.yitangyh.zrclist.widget;

import android.graphics.Canvas;

public interface Footable {

    int getHeight();

    boolean draw(Canvas c, int x, int y, int pullOffset, int footerHeight);
}
