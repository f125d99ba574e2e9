/*
 * Holds the state LocalImageAdapter reads as it draws each cell: the image strings, the selection
 * list, the selector switch, the cell ratio and two tap listeners. Setters that change what a cell
 * shows notify the adapter. The listener setters do not, since CellClickListener and
 * CheckClickListener read the listeners at tap time.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Grid of device images (uri or path strings). A tap on a cell calls OnImageClickListener; with
 * the selector enabled, a tap on a cell's check mark calls OnImageSelectorClickListener and the
 * mark shows what it returns. A cell is checked when the shared selection list holds its Uri.
 */
public class LocalImageGridView extends GridView {

	/**
	 * Never null: setImageList swaps a null list for an empty one.
	 */
	ArrayList images = new ArrayList();
	/**
	 * Stored by reference, so changes the caller makes to its own list show on the next redraw.
	 */
	ArrayList selected = new ArrayList();
	boolean selectorEnabled;
	double ratio = 1.0;
	OnImageClickListener imageClickListener;
	OnImageSelectorClickListener selectorClickListener;
	private final LocalImageAdapter adapter = new LocalImageAdapter(this);

	public LocalImageGridView(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public LocalImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	public void enableImageSelector(boolean enable) {
		selectorEnabled = enable;
		adapter.notifyDataSetChanged();
	}

	public void setSelectedImageList(ArrayList list) {
		selected = list == null ? new ArrayList() : list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Cell height over cell width.
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
		adapter.notifyDataSetChanged();
	}

	public void setOnImageClickListener(OnImageClickListener l) {
		imageClickListener = l;
	}

	public void setOnImageSelectorClickListener(OnImageSelectorClickListener l) {
		selectorClickListener = l;
	}

	public void setImageList(ArrayList list) {
		images = list == null ? new ArrayList() : list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A uri string as it is, a bare path as a file uri.
	 */
	static String toUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}
}
