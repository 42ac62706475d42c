/*
 * Static helpers that run 300 ms animations on a ListView; they change only how the list is drawn
 * during the animation, not its visibility.
 */
package com.evtanor.yitangyh.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * 列表显示 / 隐藏时的简单动画；可见性由调用方设置。
 */
public class AnimUtils {

    /**
     * Milliseconds, shared by both animations.
     */
    private static final long DURATION = 300;

    private AnimUtils() {
    }

    /**
     * 淡入并自上而下滑入。
     */
    public static void showPage(ListView listView) {
        // true makes the children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Starts shifted up by 10% of the list's own height and slides down to its resting place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(DURATION);
        listView.startAnimation(set);
    }

    /**
     * 淡出。
     */
    public static void hidePage(ListView listView) {
        // fillAfter is not set, so once the fade ends the list is drawn fully opaque again unless
        // the caller has hidden it.
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(DURATION);
        listView.startAnimation(anim);
    }
}
