/*
 * Shows a list of asset photo names in a grid whose cells AssetsPhotoAdapter draws from this
 * view's package-private fields. Each setter updates one field and notifies the adapter, so the
 * cells redraw with the new list, ratio or checked position. A tap moves the check to the tapped
 * cell.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Single-choice grid of the preset photos in the assets. A tap checks that photo; the checked one
 * has a coloured frame.
 */
public class AssetsImageGridView extends GridView implements AdapterView.OnItemClickListener {

	/**
	 * Never null: setImageList swaps a null list for an empty one.
	 */
	ArrayList<String> images = new ArrayList<String>();
	/**
	 * -1 means no cell is checked; tapping the checked cell again leaves it checked.
	 */
	int checkedPosition = -1;
	/**
	 * The cell's height over its width, copied into each RatioCell by the adapter.
	 */
	double ratio = 1.0;
	private final AssetsPhotoAdapter adapter = new AssetsPhotoAdapter(this);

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
		// The position is not range-checked; one past the list end just leaves no cell framed.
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
}
