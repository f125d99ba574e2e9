package com.netease.eplay;

import android.graphics.Rect;

class EdgeConstrainedMover extends AnchorPairBase {
    private BoundsEdge limiter;

    EdgeConstrainedMover(BoundsEdge boundsEdge) {
        super(null, boundsEdge);
        this.limiter = boundsEdge;
    }

    @Override
    void applyResize(float offset, float maxOffset, float progress, Rect bounds, float pivot) {
        this.limiter.adjustCoordinate(offset, maxOffset, bounds, pivot, progress);

        float t = BoundsEdge.TOP.getCoordinate();
        float b = BoundsEdge.BOTTOM.getCoordinate();
        float h = MathUtil.calculateHeight(BoundsEdge.LEFT.getCoordinate(), BoundsEdge.RIGHT.getCoordinate(), progress) - (b - t);
        BoundsEdge.TOP.setCoordinate(t - (h / 2.0f));
        BoundsEdge.BOTTOM.setCoordinate(b + (h / 2.0f));

        if (BoundsEdge.TOP.isOutsideMargin(bounds, pivot) && !this.limiter.isNewRectangleOutOfBounds(BoundsEdge.TOP, bounds, progress)) {
            float barrier = BoundsEdge.TOP.snapToRect(bounds);
            BoundsEdge.BOTTOM.offset(-barrier);
            this.limiter.adjustToAspectRatio(progress);
        }
        if (BoundsEdge.BOTTOM.isOutsideMargin(bounds, pivot) && !this.limiter.isNewRectangleOutOfBounds(BoundsEdge.BOTTOM, bounds, progress)) {
            BoundsEdge.TOP.offset(-BoundsEdge.BOTTOM.snapToRect(bounds));
            this.limiter.adjustToAspectRatio(progress);
        }
    }
}
