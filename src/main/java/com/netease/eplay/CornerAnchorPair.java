/*
 * A corner handle of the crop frame: applyResize moves both edges that meet at the corner while
 * holding the aspect ratio, and choosePair from AnchorPairBase decides which edge leads.
 */
package com.netease.eplay;

import android.graphics.Rect;

/**
 * Handle on a corner: moves its horizontal and its vertical edge together.
 */
class CornerAnchorPair extends AnchorPairBase {

    CornerAnchorPair(BoundsEdge horizontalEdge, BoundsEdge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    // The edge that choosePair puts first follows the touch and the other is fitted to the ratio.
    // When that brings it near or past the bounds, it is snapped and the first edge refitted.
    @Override
    void applyResize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        Pair2 pair = choosePair(x, y, aspectRatio);
        pair.first.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        pair.second.adjustToAspectRatio(aspectRatio);
        // Snapping the fitted edge moves it away from its ratio-derived position, so the leading
        // edge is refitted afterwards to keep the ratio.
        if (pair.second.isOutsideMargin(rect, snapRadius)) {
            pair.second.snapToRect(rect);
            pair.first.adjustToAspectRatio(aspectRatio);
        }
    }
}
