/*
 * Holds the views of one grid cell so the adapter can reuse them without looking them up again.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.doctor.widget.RecyclingImageView;

class ImageGridFragment$ImageAdapter$ViewHolder {
    RecyclingImageView imageView;
    ImageView icon;
    TextView tvSize;
    TextView tvDur;
}
