/*
 * A process-wide singleton that shows three kinds of PopupWindow below an anchor: a list, an input
 * box and a delete confirmation. Each method returns early for a finishing or destroyed Activity,
 * inflates its layout, takes its width from the anchor and builds the window through createPopup.
 * It then hands the window and its content view to the listener, so the caller fills in content
 * and wires the buttons, and finally shows it. The listener runs before measuring and before the
 * title check, so the list height and the title visibility reflect what the caller set. The
 * singleton keeps no state besides the instance.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.R;

/**
 * 在控件下方弹出的列表 / 输入框 PopupWindow，点击外部关闭。
 */
public class PopWindowUtils {

    /** 列表弹窗的最小宽度（dp），锚点较窄（如头像）时使用。 */
    private static final int MIN_LIST_WIDTH_DP = 160;
    /**
     * Shadow depth in dp passed to setElevation in createPopup.
     */
    private static final int ELEVATION_DP = 8;

    /**
     * volatile is required by the double-checked locking below so no thread sees a partly
     * constructed instance.
     */
    private static volatile PopWindowUtils instance;

    /**
     * 弹窗内容回调：pop 为弹窗本身，view 为其内容视图。
     */
    public interface onViewListener {
        void getView(PopupWindow pop, View view);
    }

    private PopWindowUtils() {
    }

    /**
     * Only calls that find the instance null take the lock, and the second null check inside stops
     * two threads from each creating one.
     */
    public static PopWindowUtils getInstance() {
        if (instance == null) {
            synchronized (PopWindowUtils.class) {
                if (instance == null) {
                    instance = new PopWindowUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 在 anchor 下方弹出列表，listener 收到的 view 是 ListView，由调用方设置适配器和点击事件。
     * activity 已结束时不弹出。
     */
    public void showListPopWindow(Context context, Activity activity, View anchor,
                                  onViewListener listener) {
        // A null activity skips this check, and the popup is still shown.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        ListView listView = (ListView) LayoutInflater.from(context)
                .inflate(R.layout.pop_list_window, null);
        // Example: at density 2.0 the minimum is 320 px, so a 100 px avatar anchor gets 320 and a
        // 500 px anchor gets 500; an anchor not yet laid out has width 0 and also gets 320.
        int width = Math.max(anchor.getWidth(), dp(context, MIN_LIST_WIDTH_DP));
        PopupWindow pop = createPopup(context, listView, width);
        if (listener != null) {
            // The caller sets the adapter here, before measuring; with no adapter yet the list
            // measures to 0 and the height stays WRAP_CONTENT.
            listener.getView(pop, listView);
        }
        // 高度不超过锚点上方或下方的可用空间，超出时列表内滚动
        int maxHeight = pop.getMaxAvailableHeight(anchor);
        if (maxHeight > 0) {
            // Exact width with an AT_MOST cap gives the content height; e.g. 10 rows of 60 px
            // against 400 px of space yields 400, and the list scrolls.
            listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            int height = listView.getMeasuredHeight();
            // A zero height, as with an empty adapter, leaves the window at WRAP_CONTENT.
            if (height > 0) {
                pop.setHeight(Math.min(height, maxHeight));
            }
        }
        pop.showAsDropDown(anchor);
    }

    /**
     * 无提示文字的输入框弹窗，见 {@link #showEditTextPop(Context, View, String, onViewListener)}。
     */
    public void showEditTextPop(Context context, View anchor, onViewListener listener) {
        // A null hint leaves the input box without hint text.
        showEditTextPop(context, anchor, null, listener);
    }

    /**
     * 在 anchor 下方弹出输入框，hint 为输入框提示。listener 收到的 view 是弹窗根布局，
     * 内含标题 R.id.titleText（调用方设置了文字才显示）、EditText R.id.popEdit、
     * 确定按钮 R.id.popSure、取消按钮 R.id.popCanlce，按钮事件由调用方设置。
     */
    public void showEditTextPop(Context context, View anchor, String hint,
                                onViewListener listener) {
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_text, null);
        EditText editText = (EditText) view.findViewById(R.id.popEdit);
        editText.setHint(hint);
        // An anchor not yet laid out has width 0 and falls back to MATCH_PARENT.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow pop = createPopup(context, view, width);
        // INPUT_METHOD_NEEDED lets the keyboard work with the popup; STATE_VISIBLE asks for the
        // keyboard to open, and ADJUST_RESIZE shrinks the window to make room for it.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (listener != null) {
            listener.getView(pop, view);
        }
        TextView title = (TextView) view.findViewById(R.id.titleText);
        // An empty title collapses with GONE so it takes no space.
        title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);
        pop.showAsDropDown(anchor);
        // Focus is requested after showing so typing goes into the EditText.
        editText.requestFocus();
    }

    /**
     * 在 anchor 下方弹出删除确认框。listener 收到的 view 是弹窗根布局，内含提示文字 R.id.popText、
     * 取消按钮 R.id.popCanlce、删除按钮 R.id.popDelete，文字和按钮事件由调用方设置。
     */
    public void showDeletePop(Context context, View anchor, onViewListener listener) {
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow pop = createPopup(context, view, width);
        if (listener != null) {
            listener.getView(pop, view);
        }
        pop.showAsDropDown(anchor);
    }

    private PopupWindow createPopup(Context context, View content, int width) {
        // The last argument makes the window focusable, which the EditText needs for input and the
        // outside tap needs for dismissal.
        PopupWindow pop = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the window on older
        // platform versions as well.
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setElevation(dp(context, ELEVATION_DP));
        return pop;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to px with rounding, e.g. 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
