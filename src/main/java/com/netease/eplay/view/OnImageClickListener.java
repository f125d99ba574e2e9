/*
 * Callback through which an image grid reports the tapped image.
 */
package com.netease.eplay.view;

public interface OnImageClickListener {
	/**
	 * index is a position in the grid's image list.
	 */
	void onImageClick(int index);
}
