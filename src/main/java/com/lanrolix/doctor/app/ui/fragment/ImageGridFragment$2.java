/*
 * One-shot layout listener that fits the image grid to its measured width. It computes how many
 * columns fit and gives the adapter the resulting column width as item height. It then unregisters
 * itself once a positive column count is found.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.lanrolix.doctor.video.util.Utils;

class ImageGridFragment$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageGridFragment fragment;
    final GridView gridView;

    ImageGridFragment$2(ImageGridFragment imageGridFragment, GridView gridView) {
        this.fragment = imageGridFragment;
        this.gridView = gridView;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        int columnWidth;
        // For example, a width of 720 with values 100 and 8 gives 720 / 108 = 6 columns.
        int numColumns = (int) Math.floor((double) (this.gridView.getWidth() / (ImageGridFragment._access$100(fragment) + ImageGridFragment._access$200(fragment))));
        // A zero width gives 0 columns, so the listener stays registered and retries on the next
        // layout.
        if (numColumns > 0) {
            // Continuing the example, 720 / 6 - 8 = 112 is set as the item height.
            columnWidth = (this.gridView.getWidth() / numColumns) - ImageGridFragment._access$200(fragment);
            ImageGridFragment._access$300(fragment).setItemHeight(columnWidth);
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // deprecated name.
            if (Utils.hasJellyBean()) {
                this.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
