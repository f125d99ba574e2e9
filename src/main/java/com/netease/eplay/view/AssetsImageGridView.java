package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.netease.eplay.ImageLoadUtil;
import com.netease.eplay.PresetPhotos;

import java.util.ArrayList;

/**
 * Single-choice grid of the preset photos in the assets. A tap checks that photo; the checked one
 * has a coloured frame.
 */
public class AssetsImageGridView extends GridView implements AdapterView.OnItemClickListener {

	private ArrayList<String> images = new ArrayList<String>();
	private int checkedPosition = -1;
	private double ratio = 1.0;
	private final PhotoAdapter adapter = new PhotoAdapter();

	public AssetsImageGridView(Context context) {
		super(context);
		init();
	}

	public AssetsImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * Space in px between cells, both ways.
	 */
	public void setItemSpacing(int spacing) {
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
		adapter.notifyDataSetChanged();
	}

	/**
	 * checked is the position shown checked, -1 for none.
	 */
	public void setImageList(ArrayList<String> list, int checked) {
		images = list == null ? new ArrayList<String>() : list;
		checkedPosition = checked;
		adapter.notifyDataSetChanged();
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		checkedPosition = position;
		adapter.notifyDataSetChanged();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LocalImageGridView.RatioCell cell = (LocalImageGridView.RatioCell) convertView;
			if (cell == null) {
				cell = new LocalImageGridView.RatioCell(getContext());
			}
			cell.ratio = ratio;
			int frame = (int) (3 * getResources().getDisplayMetrics().density);
			cell.setPadding(frame, frame, frame, frame);
			cell.setBackgroundColor(position == checkedPosition ? Color.rgb(0x4A, 0x90, 0xE2) : Color.TRANSPARENT);
			ImageLoadUtil.display(13, PresetPhotos.toImageUri(images.get(position)), cell.image);
			return cell;
		}
	}
}
