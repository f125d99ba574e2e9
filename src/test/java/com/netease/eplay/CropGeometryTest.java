/*
 * Checks the crop window's geometry on the static BoundsEdge coordinates: which handle a touch
 * picks, how a move is clamped to the image bounds, and how a fixed-ratio resize refits the
 * window. The edges are shared static state, so every case sets the window before acting and reads
 * all four edges afterwards.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropGeometryTest {

    /**
     * Writes the four shared edge coordinates that the handles read and change.
     */
    private static void setWindow(float left, float top, float right, float bottom) {
        BoundsEdge.LEFT.setCoordinate(left);
        BoundsEdge.TOP.setCoordinate(top);
        BoundsEdge.RIGHT.setCoordinate(right);
        BoundsEdge.BOTTOM.setCoordinate(bottom);
    }

    private static void assertWindow(float left, float top, float right, float bottom) {
        assertEquals(left, BoundsEdge.LEFT.getCoordinate(), 0.01f);
        assertEquals(top, BoundsEdge.TOP.getCoordinate(), 0.01f);
        assertEquals(right, BoundsEdge.RIGHT.getCoordinate(), 0.01f);
        assertEquals(bottom, BoundsEdge.BOTTOM.getCoordinate(), 0.01f);
    }

    @Test
    public void touchPicksHandle() {
        // Window (100,100)-(300,200), touch radius 10.
        assertEquals(CropHandle.TOP_LEFT, CropWindowUtils.getTouchedHandle(105, 95, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.TOP_RIGHT, CropWindowUtils.getTouchedHandle(295, 104, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.BOTTOM_LEFT, CropWindowUtils.getTouchedHandle(98, 203, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.BOTTOM_RIGHT, CropWindowUtils.getTouchedHandle(305, 200, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.TOP, CropWindowUtils.getTouchedHandle(200, 95, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.BOTTOM, CropWindowUtils.getTouchedHandle(200, 205, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.LEFT, CropWindowUtils.getTouchedHandle(95, 150, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.RIGHT, CropWindowUtils.getTouchedHandle(306, 150, 100, 100, 300, 200, 10));
        assertEquals(CropHandle.CENTER, CropWindowUtils.getTouchedHandle(200, 150, 100, 100, 300, 200, 10));
        assertNull(CropWindowUtils.getTouchedHandle(20, 20, 100, 100, 300, 200, 10));
    }

    @Test
    public void moveKeepsWindowInsideBounds() {
        Rect bounds = new Rect(0, 0, 400, 300);
        // Dragging the centre past the bottom right snaps the window to it, keeping its size.
        setWindow(100, 100, 300, 200);
        CropHandle.CENTER.applyMove(390, 290, bounds, 10);
        // The 200x100 window cannot pass 400 and 300, so its right and bottom stop there and its
        // left and top become 200.
        assertWindow(200, 200, 400, 300);
        // A corner dragged outside stops on the bounds.
        setWindow(100, 100, 300, 200);
        CropHandle.TOP_LEFT.applyMove(-50, -50, bounds, 10);
        assertWindow(0, 0, 300, 200);
    }

    @Test
    public void resizeWithFixedRatioKeepsRatio() {
        Rect bounds = new Rect(0, 0, 400, 300);
        // Corner: the bottom follows, the right would pass the bounds, so it snaps and the bottom is refitted.
        setWindow(100, 100, 300, 200);
        CropHandle.BOTTOM_RIGHT.applyResize(390, 280, 2, bounds, 10);
        // Ratio 2 is width over height. Bottom 280 makes the height 180 and the width 360, which
        // puts the right at 460, past 400. The right snaps to 400, the width becomes 300, and the
        // bottom becomes 100 + 150 = 250.
        assertWindow(100, 100, 400, 250);
        // Top edge: the width spreads around the centre, the left edge snaps back and the top is refitted.
        setWindow(50, 100, 250, 200);
        CropHandle.TOP.applyResize(150, 5, 2, bounds, 10);
        // Top 5 makes the height 195 and the width 390 around centre 150, which is -45 to 345. The
        // left snaps to 0; keeping centre 150 gives 0 to 300, and height 150 puts the top at 50.
        assertWindow(0, 50, 300, 200);
        // Left edge: the height spreads around the middle.
        setWindow(100, 100, 300, 200);
        CropHandle.LEFT.applyResize(20, 150, 2, bounds, 10);
        // Left 20 makes the width 280, so the height is 140 around middle 150, which gives 80 to
        // 220.
        assertWindow(20, 80, 300, 220);
    }
}
