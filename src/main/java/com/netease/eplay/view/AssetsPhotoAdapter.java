/*
 * Feeds an AssetsImageGridView: the count and items come from the owner's image list, and each
 * cell is a RatioCell using the owner's ratio. A recycled cell gets its ratio, frame colour and
 * image set again, so it always matches its current position.
 */
package com.netease.eplay.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.eplay.ImageLoadUtil;
import com.netease.eplay.PresetPhotos;

/**
 * The cells of an AssetsImageGridView: each preset photo in a frame, coloured when it is checked.
 */
class AssetsPhotoAdapter extends BaseAdapter {
	private final AssetsImageGridView owner;

	AssetsPhotoAdapter(AssetsImageGridView owner) {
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
		}
		cell.ratio = owner.ratio;
		// A 3dp padding leaves a border around the image, and the background colour fills that
		// border as the frame.
		int frame = (int) (3 * owner.getResources().getDisplayMetrics().density);
		cell.setPadding(frame, frame, frame, frame);
		cell.setBackgroundColor(position == owner.checkedPosition ? Color.rgb(0x4A, 0x90, 0xE2) : Color.TRANSPARENT);
		// PresetPhotos.toImageUri turns the asset name into a uri the image loader can display.
		ImageLoadUtil.display(13, PresetPhotos.toImageUri(owner.images.get(position)), cell.image);
		return cell;
	}
}
