/*
 * Inflates the shared title bar layout into itself, applies the theme colour as background, and
 * keeps the four child views it then controls through setters. The back button, right text and
 * right image become visible only when one of their setters runs. Each click setter installs a
 * listener that forwards to the given callback or finishes the given activity.
 */
package com.evtanor.yitangyh.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;

/**
 * 页面顶部的标题栏：左边返回，中间标题，右边文字或图片按钮。
 */
public class TitleBar extends RelativeLayout {
    /**
     * Looked up once in the constructor; every setter relies on the layout containing these ids.
     */
    private TextView leftBtn, titleText, rightText;
    public ImageView rightImg;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this bar the parent, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this, true);
        setBackgroundColor(getResources().getColor(R.color.theme_color));
        leftBtn = (TextView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightImg = (ImageView) findViewById(R.id.title_right_img);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 显示返回按钮，点击时调用 listener（不可为 null）。
     */
    public void setBackBtn(final OnLeftClickLinstener listener) {
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick();
            }
        });
    }

    /**
     * 显示返回按钮，点击时关闭 activity。
     */
    public void setBackBtn2FinishPage(final Activity activity) {
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setRightText(String text) {
        // Later calls only replace the text; nothing in this class hides it again.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    /**
     * 设置右边文字，enabled 为 false 时不再响应点击。
     */
    public void setRightText(String text, boolean enabled) {
        setRightText(text);
        // Only the enabled flag changes; a listener set earlier stays installed.
        rightText.setEnabled(enabled);
    }

    public void setRightText(String text, final OnRightClickLinstener listener) {
        setRightText(text);
        // Replaces any earlier listener on the right text; the listener is called without a null
        // check, so it must not be null.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick();
            }
        });
    }

    public void setRightImgRes(int resId, final OnRightClickLinstener listener) {
        // Like the right text, the image is shown and given a new listener; resId must be a
        // drawable resource.
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick();
            }
        });
    }

    public interface OnLeftClickLinstener {
        void onclick();
    }

    public interface OnRightClickLinstener {
        void onclick();
    }
}
