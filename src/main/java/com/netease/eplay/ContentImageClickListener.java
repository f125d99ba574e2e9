/*
 * Opens an image preview dialog over a news item's post images, starting at the tapped thumbnail's
 * position.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.NewsItem;

class ContentImageClickListener implements View.OnClickListener {
	final NewsAdapter owner;
	private final NewsItem item;
	private final int index;
	
	ContentImageClickListener(NewsAdapter parent, NewsItem item, int index) {
		this.owner = parent;
		this.item = item;
		this.index = index;
	}
	
	@Override
	public void onClick(View view) {
		// The index is the thumbnail slot NewsAdapter bound. That slot is below both the image
		// count and three, so it points at the image shown in it.
		new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, item.postImages, index).show();
	}
}
