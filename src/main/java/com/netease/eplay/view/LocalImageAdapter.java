/*
 * Feeds a LocalImageGridView: each cell is a RatioCell holding the image plus a check mark added
 * on top. Every bind resets the image, both click listeners and the mark's visibility and colour.
 * Recycled cells therefore never keep another position's state.
 */
package com.netease.eplay.view;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.eplay.ImageLoadUtil;

/**
 * The cells of a LocalImageGridView: each device image with its check mark, shown when the
 * selector is enabled and coloured when the image is in the selection.
 */
class LocalImageAdapter extends BaseAdapter {
	private final LocalImageGridView owner;

	LocalImageAdapter(LocalImageGridView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.images.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every view this adapter hands out is a RatioCell made below, so a recycled view can be
		// cast.
		RatioCell cell = (RatioCell) convertView;
		if (cell == null) {
			cell = new RatioCell(owner.getContext());
			// The mark is added once per new cell and found again below as child 1 of the cell.
			TextView check = new TextView(owner.getContext());
			check.setGravity(Gravity.CENTER);
			check.setText("\u2713");
			int size = (int) (28 * owner.getResources().getDisplayMetrics().density);
			cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		}
		cell.ratio = owner.ratio;
		// The grid's list is raw, so each item is cast to String here.
		String path = (String) owner.images.get(position);
		ImageLoadUtil.display(13, LocalImageGridView.toUri(path), cell.image);
		// New listeners on every bind, so a recycled cell reports its current position.
		cell.setOnClickListener(new CellClickListener(owner, position));
		TextView check = (TextView) cell.getChildAt(1);
		check.setVisibility(owner.selectorEnabled ? View.VISIBLE : View.GONE);
		// The selection is matched against Uri.parse of the raw string, not against the file uri
		// used for display.
		showCheck(check, owner.selected.contains(Uri.parse(path)));
		check.setOnClickListener(new CheckClickListener(owner, position));
		return cell;
	}

	static void showCheck(TextView check, boolean checked) {
		// Also called by CheckClickListener, so a tap recolours the mark without a redraw.
		check.setBackgroundColor(checked ? Color.rgb(0x4A, 0x90, 0xE2) : Color.argb(0x80, 0, 0, 0));
		check.setTextColor(checked ? Color.WHITE : Color.rgb(0xBB, 0xBB, 0xBB));
	}
}
