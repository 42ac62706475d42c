/*
 * Contract for a header that draws itself by pull offset, keeps one of six state codes, and can
 * report a result outside its own drawing.
 */
package com.evtanor.yitangyh.zrclist.widget;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {

    int STATE_REST = 0;

    int STATE_LOADING = 1;

    int STATE_SUCCESS = 2;

    int STATE_FAIL = 3;

    int STATE_PULL = 4;

    int STATE_RELEASE = 5;

    int getHeight();

    boolean draw(Canvas c, int x, int y, int pullOffset, int headerHeight);


    /**
     * 头响应状态变化
     *
     * @param state {@link Headable#STATE_LOADING}\{@link Headable#STATE_REST}\{@link Headable#STATE_SUCCESS}\{@link Headable#STATE_FAIL}\{@link Headable#STATE_PULL}\{@link Headable#STATE_RELEASE}
     */
    void stateChange(int state, String tag);

    /**
     * 返回头部状态
     */
    int getState();

    /**
     * 以其他方式提示结果
     */
    void toastResultInOtherWay(Context ctx, int state);
}
