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

	ImagePagerAdapter(ImagePreviewDialog dialog) {
		this.dialog = dialog;
		inflater = LayoutInflater.from(dialog.context);
	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) obj);
	}

	@Override
	public int getCount() {
		return dialog.images == null ? 0 : dialog.images.size();
	}

	@Override
	public int getItemPosition(Object obj) {
		int j;
		// After a data change, report each existing page as gone so it gets rebuilt.
		if (pendingRefreshes > 0) {
			pendingRefreshes--;
			j = POSITION_NONE;
		} else {
			j = super.getItemPosition(obj);
		}
		return j;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		View view = inflater.inflate(R.layout.eplay_view_pager_item_in_image_preview, viewgroup, false);
		ImageView img = (ImageView) view.findViewById(R.id.image);
		Object t = dialog.images.get(i);
		if (t instanceof String) {
			ImageLoadUtil.display(13, (String) t, img);
		} else if (t instanceof Uri) {
			ImageLoadUtil.display(13, ((Uri) t).toString(), img);
		} else if (t instanceof ImageItem) {
			ImageLoadUtil.display(13, ((ImageItem) t).url, img);
			img.setOnLongClickListener(new ImageSaveListener(dialog, ((ImageItem) t).url));
		}
		// The page view itself is the key object; isViewFromObject matches by equality.
		viewgroup.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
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
	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
