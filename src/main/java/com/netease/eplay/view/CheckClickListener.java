/*
 * Forwards a tap on a cell's check mark to the owner's selector listener. The boolean the listener
 * returns decides the tapped mark's new colour, so the listener, not the grid, keeps the
 * selection.
 */
package com.netease.eplay.view;

import android.view.View;
import android.widget.TextView;

/**
 * A tap on a LocalImageGridView cell's check mark: the grid's selector listener decides, and the
 * mark shows what it returns.
 */
class CheckClickListener implements View.OnClickListener {
	private final LocalImageGridView owner;
	private final int position;

	CheckClickListener(LocalImageGridView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectorClickListener != null) {
			// The clicked view is the mark itself, so it is recoloured in place without redrawing
			// the grid; with no listener set, the mark keeps its colour.
			LocalImageAdapter.showCheck((TextView) v, owner.selectorClickListener.onImageSelectorClick(position));
		}
	}
}
