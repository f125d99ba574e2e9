/*
 * Forwards a tap on a grid cell to the owner's OnImageClickListener with the cell's position. The
 * listener is read at tap time, so one set after the cell was bound still gets the tap.
 */
package com.netease.eplay.view;

import android.view.View;

/**
 * A tap on a LocalImageGridView cell: tells the grid's image click listener the position.
 */
class CellClickListener implements View.OnClickListener {
	private final LocalImageGridView owner;
	private final int position;

	CellClickListener(LocalImageGridView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.imageClickListener != null) {
			owner.imageClickListener.onImageClick(position);
		}
	}
}
