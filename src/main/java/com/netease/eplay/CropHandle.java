package com.netease.eplay;

import android.graphics.Rect;

public enum CropHandle
{
    TOP_LEFT(new CornerAnchorPair(BoundsEdge.TOP, BoundsEdge.LEFT)),
    TOP_RIGHT(new CornerAnchorPair(BoundsEdge.TOP, BoundsEdge.RIGHT)),
    BOTTOM_LEFT(new CornerAnchorPair(BoundsEdge.BOTTOM, BoundsEdge.LEFT)),
    BOTTOM_RIGHT(new CornerAnchorPair(BoundsEdge.BOTTOM, BoundsEdge.RIGHT)),
    LEFT(new EdgeConstrainedMover(BoundsEdge.LEFT)),
    TOP(new ScreenEdgeLimiter(BoundsEdge.TOP)),
    RIGHT(new EdgeConstrainedMover(BoundsEdge.RIGHT)),
    BOTTOM(new ScreenEdgeLimiter(BoundsEdge.BOTTOM)),
    CENTER(new CenterPair());

    private AnchorPairBase handle;

    CropHandle(AnchorPairBase h) {
        this.handle = h;
    }

    public void applyResize(float dx, float dy, float x, Rect r, float minSideLength) {
        handle.applyResize(dx, dy, x, r, minSideLength);
    }

    public void applyMove(float dx, float dy, Rect r, float maxAspectRadio) {
        handle.layoutPair(dx, dy, r, maxAspectRadio);
    }
}
