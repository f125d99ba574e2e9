package com.netease.eplay;

import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.eplay.content.ImageItem;

/**
 * Builds each page from dialog.images: String paths, Uri values or server ImageItems, whose page
 * saves the image on a long press.
 */
class ImagePagerAdapter extends PagerAdapter {

	final ImagePreviewDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Number of upcoming getItemPosition calls that must still report a page as gone.
	 */
	private int pendingRefreshes = 0;

	ImagePagerAdapter(ImagePreviewDialog previewDialog) {
		dialog = previewDialog;
		inflater = LayoutInflater.from(dialog.context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return dialog.images == null ? 0 : dialog.images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position;
		// After a data change, report each existing page as gone so it gets rebuilt.
		if (pendingRefreshes > 0) {
			pendingRefreshes--;
			position = POSITION_NONE;
		} else {
			position = super.getItemPosition(object);
		}
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.eplay_view_pager_item_in_image_preview, container, false);
		ImageView img = (ImageView) view.findViewById(R.id.image);
		Object image = dialog.images.get(position);
		if (image instanceof String) {
			ImageLoadUtil.display(13, (String) image, img);
		} else if (image instanceof Uri) {
			ImageLoadUtil.display(13, ((Uri) image).toString(), img);
		} else if (image instanceof ImageItem) {
			ImageLoadUtil.display(13, ((ImageItem) image).url, img);
			img.setOnLongClickListener(new ImageSaveListener(dialog, ((ImageItem) image).url));
		}
		// The page view itself is the key object; isViewFromObject matches by equality.
		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void notifyDataSetChanged() {
		// Set before the super call, which queries every existing page: each one returns
		// POSITION_NONE and is rebuilt, also when fewer images are left than pages exist.
		pendingRefreshes = Integer.MAX_VALUE;
		super.notifyDataSetChanged();
		pendingRefreshes = 0;
	}

	/**
	 * No pager state is kept across restore.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
