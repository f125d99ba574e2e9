/*
 * Backs the image picker's bucket popup. On every call it reads dialog.buckets and
 * dialog.selectedBucket from the ImageSelectDialog instead of keeping its own copy, so rows always
 * reflect the dialog's current fields.
 */
package com.netease.eplay;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.eplay.content.ImageBucket;

/**
 * Rows of the picker's bucket popup, one per dialog.buckets entry; the selected bucket's row is
 * marked.
 */
class BucketListAdapter extends BaseAdapter {

	final ImageSelectDialog dialog;

	BucketListAdapter(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public int getCount() {
		// A null bucket list counts as empty, so the popup can show before any buckets are set.
		return dialog.buckets == null ? 0 : dialog.buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			// Padding is 12 dp converted by the display density: 12 px at density 1, 36 px at
			// density 3. Reused rows keep the padding they were made with.
			row = new TextView(dialog.context);
			int pad = (int) (12 * dialog.context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
		}
		ImageBucket bucket = (ImageBucket) getItem(position);
		row.setText(bucket.name);
		// Selection matches on bucket name, so a bucket with a null name is never marked.
		boolean selected = bucket.name != null && bucket.name.equals(dialog.selectedBucket);
		row.setBackgroundColor(selected ? Color.rgb(0xE1, 0xE0, 0xDE) : Color.WHITE);
		row.setTextColor(selected ? Color.rgb(0x4A, 0x90, 0xE2) : Color.rgb(0x33, 0x33, 0x33));
		return row;
	}
}
