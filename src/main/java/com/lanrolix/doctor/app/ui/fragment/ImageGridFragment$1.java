/*
 * Scroll listener that pauses the _access$000 worker during a fling on devices older than
 * Honeycomb. It resumes the worker in any other scroll state.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.widget.AbsListView;

import com.lanrolix.doctor.video.util.Utils;

class ImageGridFragment$1 implements AbsListView.OnScrollListener {
    final ImageGridFragment fragment;

    ImageGridFragment$1(ImageGridFragment imageGridFragment) {
        this.fragment = imageGridFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The value 2 is AbsListView.OnScrollListener.SCROLL_STATE_FLING; on Honeycomb and later a
        // fling leaves the pause state unchanged.
        if (scrollState == 2) {
            if (!Utils.hasHoneycomb()) {
                ImageGridFragment._access$000(fragment).setPauseWork(true);
                return;
            }
            return;
        }
        ImageGridFragment._access$000(fragment).setPauseWork(false);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
