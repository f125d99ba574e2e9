/*
 * Lists the crop-window handles: four corners, four edges and the centre. Each handle wraps a
 * helper built from one or two bounds edges, or from none for the centre, and hands every resize
 * or move straight to it.
 */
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

    /**
     * Fixed per constant in its declaration, so all state lives in the helper.
     */
    private AnchorPairBase handle;

    CropHandle(AnchorPairBase handle) {
        this.handle = handle;
    }

    /**
     * The aspect ratio and snap radius are passed through unchanged, and the bounds rectangle goes
     * to the helper as given.
     */
    public void applyResize(float x, float y, float aspectRatio, Rect bounds, float snapRadius) {
        handle.applyResize(x, y, aspectRatio, bounds, snapRadius);
    }

    /**
     * Moving goes through layoutPair, which takes no aspect ratio.
     */
    public void applyMove(float x, float y, Rect bounds, float snapRadius) {
        handle.layoutPair(x, y, bounds, snapRadius);
    }
}
