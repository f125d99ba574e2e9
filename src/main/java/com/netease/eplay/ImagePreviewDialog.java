package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over images, whose items may be String paths, Uri values or server ImageItems;
 * a long press on a server image saves it. The content is built in the constructor, not onCreate.
 */
public class ImagePreviewDialog extends HideableDialog {

	Context context;
	List images;
	private boolean dataChanged;
	private ViewPager pager;
	private TextView indexText;
	/** The index that show opens on, for a dialog made with its images; -1 once it is used. */
	private int openIndex = -1;

	public ImagePreviewDialog(Context context) {
		super(context);
		initDialog(context);
	}

	public ImagePreviewDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	public ImagePreviewDialog(Context context, int theme, ArrayList images, int index) {
		this(context, theme);
		setImages(images);
		openIndex = index;
	}

	@SuppressLint("InflateParams")
	private void initDialog(Context context) {
		this.context = context;
		dataChanged = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_dialog_image_preview, null);
		setContentView(view);
		((ImageButton) view.findViewById(R.id.imageReturn)).setOnClickListener(new PreviewReturnListener(this));
		indexText = (TextView) view.findViewById(R.id.textView1);
		pager = (ViewPager) view.findViewById(R.id.viewPagerFixed1);
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ImagePagerAdapter(this));
		pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
	}

	private boolean isValidPosition(int pos) {
		PagerAdapter adapter = pager.getAdapter();
		return (adapter != null) && (pos >= 0) && (pos < adapter.getCount());
	}

	/**
	 * Shows a 1-based position: index 2 of 5 reads "3/5", an empty list reads "0/0", and with no
	 * adapter the text is cleared.
	 */
	final void updateIndexText(int index) {
		if (pager.getAdapter() != null) {
			int length = pager.getAdapter().getCount();
			if ((index == 0) && (length == 0)) {
				indexText.setText("0/0");
			} else {
				indexText.setText((index + 1) + "/" + length);
			}
		} else {
			indexText.setText("");
		}
	}

	public void showImage(int index) {
		// An out-of-range index, including any index on an empty list, skips paging and any
		// deferred refresh, but the dialog is still shown.
		if (isValidPosition(index)) {
			updateIndexText(index);
			// A setImages call made while hidden is applied here, just before paging.
			if (dataChanged) {
				dataChanged = false;
				pager.getAdapter().notifyDataSetChanged();
			}
			pager.setCurrentItem(index);
		}
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void show() {
		if (openIndex >= 0) {
			int index = openIndex;
			openIndex = -1;
			showImage(index);
		} else {
			super.show();
		}
	}

	/**
	 * Keeps the caller's list itself, so later changes to it appear on the next refresh.
	 */
	public void setImages(ArrayList imageList) {
		images = imageList;
		if (isShowing()) {
			pager.getAdapter().notifyDataSetChanged();
		} else {
			dataChanged = true;
		}
	}

	/**
	 * Loads the original of a server image and saves it to the device, telling the result in a
	 * toast.
	 */
	final void saveImage(String imageId) {
		ImageLoadUtil.loadWithListener(12, imageId, new ImageSaveTask(this, imageId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
