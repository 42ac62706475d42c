package com.lanrolix.doctor.widget;

import android.view.View;

/**
 * Forwards a click to the right listener given at construction; that listener must not be null.
 */
class TitleBar$3 implements View.OnClickListener {
    final TitleBar titleBar;

    final TitleBar.OnRightClickLinstener click;

    TitleBar$3(final TitleBar titleBar, final TitleBar.OnRightClickLinstener linstener) {
        this.titleBar = titleBar;
        this.click = linstener;
    }

    @Override
    public void onClick(View v) {
        this.click.onclick();
    }
}
