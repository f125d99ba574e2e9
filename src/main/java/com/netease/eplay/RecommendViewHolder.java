/*
 * Caches a recommend row's photo, name and selection checkbox so RecommendAdapter can rebind
 * recycled views.
 */
package com.netease.eplay;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
    ImageView photoView;
    TextView nameView;
    CheckBox checkBox;

    final RecommendAdapter owner;

    RecommendViewHolder(RecommendAdapter owner) {
        this.owner = owner;
    }
}
