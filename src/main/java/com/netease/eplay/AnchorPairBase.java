/*
 * Holds a start and an end BoundsEdge and decides which of the two is adjusted first during a
 * resize. choosePair compares the aspect ratio of the box a target point would give against a
 * required ratio and writes the resulting order into one shared Pair2. getPair returns that Pair2,
 * and layoutPair reads it to move the first edge and then the second. Subclasses supply the resize
 * itself through applyResize.
 */
package com.netease.eplay;

import android.graphics.Rect;

abstract class AnchorPairBase {
    private static final float UNFIXED_ASPECT_RATIO = 1;

    private BoundsEdge startAnchor;
    private BoundsEdge endAnchor;

    /**
     * One Pair2 is reused across calls and choosePair overwrites its fields, so anyone holding the
     * returned pair sees the latest order.
     */
    private Pair2 pair;

    AnchorPairBase(BoundsEdge startAnchor, BoundsEdge endAnchor) {
        this.startAnchor = startAnchor;
        this.endAnchor = endAnchor;

        this.pair = new Pair2(this.startAnchor, this.endAnchor);
    }

    /**
     * Builds a box from the fixed LEFT, TOP, RIGHT and BOTTOM coordinates, putting targetX or
     * targetY in place of each side an anchor names, and returns MathUtil's ratio for that box.
     */
    private float getAspectRatio(float targetX, float targetY) {
        float startX;
        float startY;
        float endX;
        float endY;

        startX = this.endAnchor == BoundsEdge.LEFT ? targetX : BoundsEdge.LEFT.getCoordinate();
        startY = this.startAnchor == BoundsEdge.TOP ? targetY : BoundsEdge.TOP.getCoordinate();
        endX = this.endAnchor == BoundsEdge.RIGHT ? targetX : BoundsEdge.RIGHT.getCoordinate();
        endY = this.startAnchor == BoundsEdge.BOTTOM ? targetY : BoundsEdge.BOTTOM.getCoordinate();

        return MathUtil.calculateAspectRatio(startX, startY, endX, endY);
    }

    Pair2 getPair() {
        return this.pair;
    }

    Pair2 choosePair(float targetX, float targetY, float aspectRatio) {
        // When the result exceeds aspectRatio, the end edge is adjusted first.
        if (this.getAspectRatio(targetX, targetY) > aspectRatio) {
            this.pair.first = this.endAnchor;
            this.pair.second = this.startAnchor;
        } else {
            this.pair.first = this.startAnchor;
            this.pair.second = this.endAnchor;
        }

        return this.pair;
    }

    abstract void applyResize(float x, float y, float aspectRatio, Rect bounds, float snapRadius);

    /**
     * Edges are moved in the order last stored in the pair, and a null edge is skipped. Both edges
     * get UNFIXED_ASPECT_RATIO rather than a ratio from the caller.
     */
    void layoutPair(float targetX, float targetY, Rect rect, float snapRadius) {
        Pair2 pair;
        BoundsEdge first;
        BoundsEdge second;

        pair = this.getPair();
        first = pair.first;
        second = pair.second;

        if (first != null) {
            first.adjustCoordinate(targetX, targetY, rect, snapRadius, UNFIXED_ASPECT_RATIO);
        }

        if (second != null) {
            second.adjustCoordinate(targetX, targetY, rect, snapRadius, UNFIXED_ASPECT_RATIO);
        }
    }
}
