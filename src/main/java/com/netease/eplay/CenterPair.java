/*
 * Drag handle for the center of the crop window: both edges on each axis move by the same offset,
 * changing the window's position and not its size by the drag itself. The edges are BoundsEdge
 * enum constants, so the move is seen by all other code reading them.
 */
package com.netease.eplay;

import android.graphics.Rect;

class CenterPair
        extends AnchorPairBase {

    CenterPair() {
        super(null, null);
    }

    @Override
    void applyResize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        layoutPair(x, y, rect, snapRadius);
    }

    // Moves the whole window so its center follows the point, then pushes it back inside the bounds.
    @Override
    void layoutPair(float x, float y, Rect rect, float snapRadius) {
        float left = BoundsEdge.LEFT.getCoordinate();
        float top = BoundsEdge.TOP.getCoordinate();
        float right = BoundsEdge.RIGHT.getCoordinate();
        float bottom = BoundsEdge.BOTTOM.getCoordinate();
        // With left 100 and right 300 the center is 200; a touch at x 250 gives offsetX 50, moving
        // the edges to 150 and 350.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;
        BoundsEdge.LEFT.offset(offsetX);
        BoundsEdge.TOP.offset(offsetY);
        BoundsEdge.RIGHT.offset(offsetX);
        BoundsEdge.BOTTOM.offset(offsetY);
        // Left wins over right and top over bottom when both lie outside the margin; the edge that
        // is not snapped moves by the offset that snapToRect returns.
        if (BoundsEdge.LEFT.isOutsideMargin(rect, snapRadius)) {
            offsetX = BoundsEdge.LEFT.snapToRect(rect);
            BoundsEdge.RIGHT.offset(offsetX);
        } else if (BoundsEdge.RIGHT.isOutsideMargin(rect, snapRadius)) {
            offsetX = BoundsEdge.RIGHT.snapToRect(rect);
            BoundsEdge.LEFT.offset(offsetX);
        }
        if (BoundsEdge.TOP.isOutsideMargin(rect, snapRadius)) {
            offsetY = BoundsEdge.TOP.snapToRect(rect);
            BoundsEdge.BOTTOM.offset(offsetY);
        } else if (BoundsEdge.BOTTOM.isOutsideMargin(rect, snapRadius)) {
            offsetY = BoundsEdge.BOTTOM.snapToRect(rect);
            BoundsEdge.TOP.offset(offsetY);
        }
    }
}
