package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.text.Html;

/* package */class ResourceImageGetter implements Html.ImageGetter {

    private final float lineHeight;
    
    final PostDetailAdapter adapter;

    /* package */ResourceImageGetter(PostDetailAdapter detailAdapter, float height) {
        adapter = detailAdapter;
        lineHeight = height;
    }

    @Override
    public Drawable getDrawable(String id) {
        // the source is a drawable resource id; scale it to the line height
        Drawable drawable = AppContext.getDrawable(Integer.parseInt(id));
        int height = (int) lineHeight;
        // The width keeps the aspect ratio, so a 48x32 drawable at line height 40 becomes 60x40.
        drawable.setBounds(0, 0, (int) (((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) * height),
            height);
        return drawable;
    }

}
