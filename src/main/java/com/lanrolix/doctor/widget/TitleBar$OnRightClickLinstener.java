package com.lanrolix.doctor.widget;

/**
 * No-argument callback that TitleBar$3 and TitleBar$4 call on each click.
 */
interface OnRightClickLinstener {
    void onclick();
}
