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
        this.limiter.layoutWithin(offset, maxOffset, bounds, pivot, progress);

        float t = BoundsEdge.TOP.getValue();
        float b = BoundsEdge.BOTTOM.getValue();
        float h = MathUtil.interpolate(BoundsEdge.LEFT.getValue(), BoundsEdge.RIGHT.getValue(), progress) - (b - t);
        BoundsEdge.TOP.setValue(t - (h / 2.0f));
        BoundsEdge.BOTTOM.setValue(b + (h / 2.0f));

        if (BoundsEdge.TOP.exceeds(bounds, pivot) && !this.limiter.canMove(BoundsEdge.TOP, bounds, progress)) {
            float barrier = BoundsEdge.TOP.overflow(bounds);
            BoundsEdge.BOTTOM.shift(-barrier);
            this.limiter.notifyEdgeMoved(progress);
        }
        if (BoundsEdge.BOTTOM.exceeds(bounds, pivot) && !this.limiter.canMove(BoundsEdge.BOTTOM, bounds, progress)) {
            BoundsEdge.TOP.shift(-BoundsEdge.BOTTOM.overflow(bounds));
            this.limiter.notifyEdgeMoved(progress);
        }
    }
}
