package com.netease.eplay;

import android.graphics.Rect;

/**
 * After the wrapped edge moves, spreads the left and right edges around
 * their center so the width matches the height at the given ratio, then
 * pulls them back inside the bounds rectangle where needed.
 */
class ScreenEdgeLimiter extends AnchorPairBase {
	/**
	 * Kept as its own field because the adjustment, bounds checks and aspect-ratio calls all go
	 * through this BoundsEdge instance.
	 */
	private BoundsEdge edge;

	ScreenEdgeLimiter(BoundsEdge edge) {
		super(edge, null);
		this.edge = edge;
	}

	@Override
	void applyResize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
		edge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
		// Spread the width difference evenly to the left and right edges
		float left = BoundsEdge.LEFT.getCoordinate();
		float top = BoundsEdge.TOP.getCoordinate();
		float right = BoundsEdge.RIGHT.getCoordinate();
		// The width the current top and bottom call for at the aspect ratio.
		float targetWidth = MathUtil.calculateWidth(top, BoundsEdge.BOTTOM.getCoordinate(), aspectRatio);
		float width = right - left;
		// The missing width is split in half so the center stays put. For example, left 10 and
		// right 30 with a target of 40 gives 20, so the edges become 0 and 40.
		float missingWidth = targetWidth - width;
		float halfMissingWidth = missingWidth / 2;
		BoundsEdge.LEFT.setCoordinate(left - halfMissingWidth);
		BoundsEdge.RIGHT.setCoordinate(right + halfMissingWidth);
		
 		// An edge is snapped back only when the resulting rectangle would stay in bounds. The
 		// ratio is then reapplied to the new width.
 		if (BoundsEdge.LEFT.isOutsideMargin(rect, snapRadius)) {
			if (!edge.isNewRectangleOutOfBounds(BoundsEdge.LEFT, rect, aspectRatio)) {
				// Snap the left edge back and shift the right edge by the same amount.
				float offset = BoundsEdge.LEFT.snapToRect(rect);
				BoundsEdge.RIGHT.offset(-offset);
				edge.adjustToAspectRatio(aspectRatio);
			}
		}

		if (BoundsEdge.RIGHT.isOutsideMargin(rect, snapRadius)) {
			if (!edge.isNewRectangleOutOfBounds(BoundsEdge.RIGHT, rect, aspectRatio)) {
				// Snap the right edge back and shift the left edge by the same amount.
				float offset = BoundsEdge.RIGHT.snapToRect(rect);
				BoundsEdge.LEFT.offset(-offset);
				edge.adjustToAspectRatio(aspectRatio);
			}
		}
	}
}
