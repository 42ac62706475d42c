/*
 * A two-item dropdown menu that does all of its setup in the constructor: it inflates the layout,
 * fills both button texts from the caller, registers itself as their click handler, enables
 * dismissal by an outside tap and shows itself below the anchor. A click closes the menu first and
 * then forwards the clicked view id, so the listener compares it with R.id.btn_pop_know or
 * R.id.btn_pop_push.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evtanor.yitangyh.R;

/**
 * 妙招详情右上角“更多”菜单：在按钮下方弹出两项（btn_pop_know、btn_pop_push），文字由调用方给出，
 * 点击后把按钮 id 交给监听者。创建即弹出，点击外部关闭。
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 菜单项点击回调，参数为被点击按钮的 id。
     */
    public interface MorePopWindowListeren {
        void popListeren(int id);
    }

    private final MorePopWindowListeren listeren;

    public MorePopWindow(Activity activity, Button anchor, String firstText, String secondText,
                         MorePopWindowListeren listeren) {
        // WRAP_CONTENT in both directions sizes the window to the inflated layout.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_more_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listeren = listeren;
        View view = getContentView();
        Button btnKnow = (Button) view.findViewById(R.id.btn_pop_know);
        Button btnPush = (Button) view.findViewById(R.id.btn_pop_push);
        btnKnow.setText(firstText);
        btnPush.setText(secondText);
        btnKnow.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        // 有背景时点击外部才能关闭
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable plus outside touchable lets a tap outside the menu, or the back key, dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // For a finishing Activity the menu is built but never shown, and closePop then does
        // nothing.
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        // 先关闭菜单，再交给页面处理（页面可能随即跳转或关闭）
        closePop();
        if (listeren != null) {
            // Only the two menu buttons have this listener, so the id is one of those two.
            listeren.popListeren(v.getId());
        }
    }

    public void closePop() {
        // The isShowing guard makes repeated calls, or a call before the menu is shown, do
        // nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
