/*
 * Callback for a tap on an image selector cell, given by position.
 */
package com.netease.eplay.view;

public interface OnImageSelectorClickListener {
	/**
	 * Returns true only when the image at pos became selected.
	 */
	boolean onImageSelectorClick(int pos);
}
