/*
 * Moves one edge of the crop rectangle to the touch point, then grows or shrinks the top and
 * bottom edges equally so the height matches the width at the given aspect ratio. If top or bottom
 * then crosses the snap margin, and the edge reports the result would stay in bounds, that edge is
 * snapped to the bounds.
 */
package com.netease.eplay;

import android.graphics.Rect;

class EdgeConstrainedMover extends AnchorPairBase {
    private BoundsEdge edge;

    EdgeConstrainedMover(BoundsEdge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    void applyResize(float x, float y, float aspectRatio, Rect bounds, float snapRadius) {
        this.edge.adjustCoordinate(x, y, bounds, snapRadius, aspectRatio);

        float top = BoundsEdge.TOP.getCoordinate();
        float bottom = BoundsEdge.BOTTOM.getCoordinate();
        // Height needed for the current width and aspect ratio, minus the current height. For
        // example, needing 120 with 100 now gives 20, so top moves up 10 and bottom down 10.
        float addedHeight = MathUtil.calculateHeight(BoundsEdge.LEFT.getCoordinate(), BoundsEdge.RIGHT.getCoordinate(), aspectRatio) - (bottom - top);
        BoundsEdge.TOP.setCoordinate(top - (addedHeight / 2.0f));
        BoundsEdge.BOTTOM.setCoordinate(bottom + (addedHeight / 2.0f));

        // After snapping, the opposite edge is shifted by the negated snap amount, and the moved
        // edge is then readjusted to the aspect ratio.
        if (BoundsEdge.TOP.isOutsideMargin(bounds, snapRadius) && !this.edge.isNewRectangleOutOfBounds(BoundsEdge.TOP, bounds, aspectRatio)) {
            float offset = BoundsEdge.TOP.snapToRect(bounds);
            BoundsEdge.BOTTOM.offset(-offset);
            this.edge.adjustToAspectRatio(aspectRatio);
        }
        if (BoundsEdge.BOTTOM.isOutsideMargin(bounds, snapRadius) && !this.edge.isNewRectangleOutOfBounds(BoundsEdge.BOTTOM, bounds, aspectRatio)) {
            BoundsEdge.TOP.offset(-BoundsEdge.BOTTOM.snapToRect(bounds));
            this.edge.adjustToAspectRatio(aspectRatio);
        }
    }
}
