/*
 * Crop-window geometry kept in enum state: each constant stores one coordinate, so LEFT, TOP,
 * RIGHT and BOTTOM together form the one window every handle moves. Moves read the other edges
 * directly. The aspect-ratio helpers work on a copy, in ordinal order left, top, right, bottom,
 * and write back only this edge. The constants are single instances, so the process holds one such
 * window at a time.
 */
package com.netease.eplay;

import android.graphics.Rect;

/**
 * The four edges of the crop window. Each holds its coordinate, shared by every handle, and the
 * moves the handles make with it.
 */
public enum BoundsEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    // The window never gets narrower or lower than this, in pixels.
    private static final float MIN_LENGTH = 40;

    /**
     * A mutable field on each constant; it starts at 0 and is shared by every user of the enum.
     */
    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Moves the edge to the touch point (x for LEFT and RIGHT, y for TOP and BOTTOM). Within
     * snapRadius of the bounds, or past them, it snaps to the bounds; otherwise it stops where the
     * window would get smaller than MIN_LENGTH either way at the aspect ratio.
     */
    public void adjustCoordinate(float x, float y, Rect bounds, float snapRadius, float aspectRatio) {
        // The minimum applies along the ratio's long side: ratio 2 gives a minimum width of 80 and
        // a minimum height of 40, while ratio 0.5 gives 40 and 80.
        float minWidth = Math.max(MIN_LENGTH, MIN_LENGTH * aspectRatio);
        float minHeight = Math.max(MIN_LENGTH, MIN_LENGTH / aspectRatio);
        switch (this) {
            case LEFT:
                // The snap test uses the raw touch point, so an x left of bounds.left (a negative
                // distance) also snaps. Otherwise LEFT stays at least minWidth left of RIGHT. For
                // example, with bounds.left 0 and radius 10, x 6 gives 0; x 50 with RIGHT at 70
                // and minWidth 40 gives 30.
                coordinate = x - bounds.left < snapRadius ? bounds.left : Math.min(x, RIGHT.coordinate - minWidth);
                break;
            case TOP:
                coordinate = y - bounds.top < snapRadius ? bounds.top : Math.min(y, BOTTOM.coordinate - minHeight);
                break;
            case RIGHT:
                coordinate = bounds.right - x < snapRadius ? bounds.right : Math.max(x, LEFT.coordinate + minWidth);
                break;
            default:
                coordinate = bounds.bottom - y < snapRadius ? bounds.bottom : Math.max(y, TOP.coordinate + minHeight);
                break;
        }
    }

    // Moves this edge so the window has the aspect ratio; the other three edges stay.
    public void adjustToAspectRatio(float aspectRatio) {
        float[] c = coordinates();
        fitToRatio(c, aspectRatio);
        coordinate = c[ordinal()];
    }

    // True when the edge lies within margin of the bounds or past them.
    public boolean isOutsideMargin(Rect bounds, float margin) {
        // This is the distance inward from the bound, so a negative value means the edge lies past
        // it.
        float inside = this == LEFT || this == TOP ? coordinate - boundOf(bounds) : boundOf(bounds) - coordinate;
        return inside < margin;
    }

    // Puts the edge on the bounds and returns how far it moved.
    public float snapToRect(Rect bounds) {
        float old = coordinate;
        coordinate = boundOf(bounds);
        // The result is positive when the edge moved right or down.
        return coordinate - old;
    }

    /**
     * Whether snapping edge to the bounds, moving its opposite edge back by the same distance and
     * then fitting this edge to the aspect ratio would leave the window past the bounds.
     */
    public boolean isNewRectangleOutOfBounds(BoundsEdge edge, Rect bounds, float aspectRatio) {
        float[] c = coordinates();
        float distance = edge.boundOf(bounds) - c[edge.ordinal()];
        c[edge.ordinal()] += distance;
        // In ordinal order, (ordinal + 2) % 4 is the opposite edge: LEFT with RIGHT, TOP with
        // BOTTOM. For example, with the window at 10,10,110,60 and bounds 0,0,200,200, snapping
        // LEFT gives a distance of -10, so RIGHT moves out to 120.
        c[(edge.ordinal() + 2) % 4] -= distance;
        fitToRatio(c, aspectRatio);
        return c[0] < bounds.left || c[1] < bounds.top || c[2] > bounds.right || c[3] > bounds.bottom;
    }

    /**
     * A fresh array is made on each call, so the what-if checks never change the real edges.
     */
    private static float[] coordinates() {
        return new float[] {LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate};
    }

    // Sets this edge's entry of c (left, top, right, bottom) so that c has the aspect ratio.
    private void fitToRatio(float[] c, float aspectRatio) {
        switch (this) {
            case LEFT:
                // Only this edge's entry changes; it is set from the opposite edge, which stays
                // fixed, using the size MathUtil derives from the other pair and the ratio.
                c[0] = c[2] - MathUtil.calculateWidth(c[1], c[3], aspectRatio);
                break;
            case TOP:
                c[1] = c[3] - MathUtil.calculateHeight(c[0], c[2], aspectRatio);
                break;
            case RIGHT:
                c[2] = c[0] + MathUtil.calculateWidth(c[1], c[3], aspectRatio);
                break;
            default:
                c[3] = c[1] + MathUtil.calculateHeight(c[0], c[2], aspectRatio);
                break;
        }
    }

    private float boundOf(Rect bounds) {
        switch (this) {
            case LEFT:
                return bounds.left;
            case TOP:
                return bounds.top;
            case RIGHT:
                return bounds.right;
            default:
                return bounds.bottom;
        }
    }
}
