package com.netease.eplay;

import android.graphics.Rect;

public enum CropHandle
{
    TOP_LEFT(new CornerAnchorPair(BoundsEdge.TOP, BoundsEdge.LEFT)),
    TOP_RIGHT(new CornerAnchorPair(BoundsEdge.TOP, BoundsEdge.RIGHT)),
    BOTTOM_LEFT(new CornerAnchorPair(BoundsEdge.BOTTOM, BoundsEdge.LEFT)),
    BOTTOM_RIGHT(new CornerAnchorPair(BoundsEdge.BOTTOM, BoundsEdge.RIGHT)),
    LEFT(new VerticalAnchorPair(BoundsEdge.LEFT)),
    TOP(new HorizontalAnchorPair(BoundsEdge.TOP)),
    RIGHT(new VerticalAnchorPair(BoundsEdge.RIGHT)),
    BOTTOM(new HorizontalAnchorPair(BoundsEdge.BOTTOM)),
    CENTER(new CenterAnchorPair());

    private AnchorPairBase handle;

    CropHandle(AnchorPairBase h) {
        this.handle = h;
    }

    public void applyResize(float dx, float dy, float x, Rect r, float minSideLength) {
        handle.layoutPairWithRatio(dx, dy, x, r, minSideLength);
    }

    public void applyMove(float dx, float dy, Rect r, float maxAspectRadio) {
        handle.layoutPair(dx, dy, r, maxAspectRadio);
    }
}
