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
	private BoundsEdge bounds;

	ScreenEdgeLimiter(BoundsEdge bounds) {
		super(bounds, null);
		this.bounds = bounds;
	}

	@Override
	void applyResize(float x, float y, float z, Rect b, float fov) {
		bounds.adjustCoordinate(x, y, b, fov, z);
		// Spread the width difference evenly to the left and right edges
		float left = BoundsEdge.LEFT.getCoordinate();
		float top = BoundsEdge.TOP.getCoordinate();
		float front = BoundsEdge.RIGHT.getCoordinate();
		// Despite the name, this is the width the current top and bottom call for at ratio z.
		float bottom = MathUtil.calculateWidth(top, BoundsEdge.BOTTOM.getCoordinate(), z);
		float cover = front - left;
		// The missing width is split in half so the center stays put. For example, left 10 and
		// right 30 with a target of 40 gives 20, so the edges become 0 and 40.
		float h = bottom - cover;
		float hw = h / 2;
		BoundsEdge.LEFT.setCoordinate(left - hw);
		BoundsEdge.RIGHT.setCoordinate(front + hw);
		
 		// An edge is snapped back only when the resulting rectangle would stay in bounds. The
 		// ratio is then reapplied to the new width.
 		if (BoundsEdge.LEFT.isOutsideMargin(b, fov)) {
			if (!bounds.isNewRectangleOutOfBounds(BoundsEdge.LEFT, b, z)) {
				// Snap the left edge back and shift the right edge by the same amount.
				float offset = BoundsEdge.LEFT.snapToRect(b);
				BoundsEdge.RIGHT.offset(-offset);
				bounds.adjustToAspectRatio(z);
			}
		}

		if (BoundsEdge.RIGHT.isOutsideMargin(b, fov)) {
			if (!bounds.isNewRectangleOutOfBounds(BoundsEdge.RIGHT, b, z)) {
				// Snap the right edge back and shift the left edge by the same amount.
				float offset = BoundsEdge.RIGHT.snapToRect(b);
				BoundsEdge.LEFT.offset(-offset);
				bounds.adjustToAspectRatio(z);
			}
		}
	}
}
