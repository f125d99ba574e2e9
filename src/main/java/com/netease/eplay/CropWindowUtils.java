/*
 * Works out crop-window touch geometry for a rectangle given as left, top, right and bottom
 * floats. getTouchedHandle picks the CropHandle that a point hits, using a touch radius.
 * computeHandleOffset takes that handle and the same touch and returns an X/Y offset, or null when
 * no handle was hit. dipToPixels converts the fixed 24 dp constant into pixels for the current
 * display. The only outside state read is CropOverlayView.showGuidelines(), which changes how
 * touches inside the rectangle rank against its edges.
 */
package com.netease.eplay;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;

public class CropWindowUtils {

	/**
	 * Touch radius in density-independent pixels; dipToPixels is the only reader.
	 */
	private static final int TOUCH_RADIUS_DP = 24;

	/**
	 * The context only supplies display metrics, so the result is always TOUCH_RADIUS_DP scaled by
	 * density, e.g. 24 dp at density 2.0 gives 48.0 px.
	 */
	public static float dipToPixels(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOUCH_RADIUS_DP,
				context.getResources().getDisplayMetrics());
	}
	
    /**
     * Each offset is the anchor minus the touch, so touch plus offset gives the grabbed anchor:
     * corners use both edges, side handles zero the other axis, and CENTER uses the midpoint.
     * Example: CENTER with left 100, right 300, top 100, bottom 200, touched at (210, 140), gives
     * (200-210, 150-140) = (-10, 10).
     */
    public static Pair computeHandleOffset(CropHandle pressedHandle, float touchX, float touchY,float left,float top ,float right,float bottom) {
        // No handle means nothing to offset from, so callers get null instead of a Pair.
        if (pressedHandle == null) {
            return null;
     }

        // Calculate the offset from the appropriate edge.
        float offsetX = 0;
        float offsetY = 0;
        switch (pressedHandle) {
            case TOP_LEFT:
                offsetX =  left - touchX;
                offsetY= top - touchY;
                break;
            case TOP_RIGHT:
                offsetX =  right - touchX;
                offsetY = top - touchY;
                break;
            case BOTTOM_LEFT:
                offsetX = left - touchX;
                offsetY = bottom - touchY;
                break;
            case BOTTOM_RIGHT:
                offsetX =  right - touchX;
              offsetY = bottom - touchY;
                break;
            case LEFT:
                offsetX = left - touchX;
                offsetY = 0;
                break;
            case TOP:
                offsetX = 0;
             offsetY =   top - touchY;
                break;
            case RIGHT:
                offsetX = right - touchX;
                offsetY = 0;
                break;
            case BOTTOM:
                offsetX = 0;
               offsetY = bottom - touchY;
                break;
            case CENTER:
                offsetX = (right + left) / 2 - touchX;
               offsetY = (bottom + top) / 2 - touchY;
                break;
        }
        // Raw Pair of boxed Floats; callers must cast first and second back to Float.
        return new Pair(Float.valueOf(offsetX), Float.valueOf(offsetY));
    }	
    /**
     * Gets the crop window handle, if any, that the user has touched.
     *
     * @param x the X-coordinate of the user touch
     * @param y the Y-coordinate of the user touch
     * @return the CropHandle that has been touched, or null
     * if no crop window handle has been touched
     */
    public static CropHandle getTouchedHandle(float x, float y,float left,float top ,float right,float bottom, float targetRadius) {
        // The order of tests decides overlaps: corners first, then edges, then the interior. With
        // guidelines hidden, any point strictly inside becomes CENTER before the edges are tested.
        // Example with left 100, top 100, right 300, bottom 200, radius 24: (110, 95) is within 24
        // of (100, 100) on both axes, so it is TOP_LEFT. (200, 110) is inside, so it is CENTER
        // with guidelines off but TOP with them on.
        CropHandle touchHandle;

        // Find the closest corner handle (if any) to the touch point.
        if (CropWindowUtils.isNearPoint(x, y, left, top,targetRadius)) {
            touchHandle = CropHandle.TOP_LEFT;
        } else if (isNearPoint(x, y,right,top,targetRadius)) {
            touchHandle = CropHandle.TOP_RIGHT;
        } else if (isNearPoint(x, y, left,bottom,targetRadius)) {
            touchHandle = CropHandle.BOTTOM_LEFT;
        } else if (isNearPoint(x, y,right,bottom,targetRadius)) {
            touchHandle = CropHandle.BOTTOM_RIGHT;
            // Find the closest edge handle (if any) to the touch point.
        } else if (isInsideRect(x, y,left, top, right, bottom) && isGuidelinesOff()) {
           touchHandle = CropHandle.CENTER;
        } else if (isNearHorizontalEdge(x, y,left,right,top,targetRadius)) {
           touchHandle = CropHandle.TOP;
       } else if (isNearHorizontalEdge(x, y,left,right,bottom,targetRadius)) {
          touchHandle = CropHandle.BOTTOM;
       } else if (isNearVerticalEdge(x, y,left,top,bottom,targetRadius)) {
           touchHandle = CropHandle.LEFT;
        } else if (isNearVerticalEdge(x, y,right,top,bottom,targetRadius)) {
            touchHandle = CropHandle.RIGHT;
       } else if (isInsideRect(x, y,left, top, right, bottom) && !isGuidelinesOff()) {
            touchHandle = CropHandle.CENTER;
        } else {
            // No test matched, so the caller gets null.
            touchHandle = null;
       }

        return touchHandle;
    }	
    /**
     * The hit box is square, not a circle: each axis is checked on its own, so a touch 24 px right
     * and 24 px down still counts with radius 24.
     */
    private static boolean isNearPoint(float x, float y, float targetX, float targetY, float targetRadius) {
        return Math.abs(x - targetX) <= targetRadius && Math.abs(y - targetY) <= targetRadius;
   }	
    /**
     * The x bounds are strict, so a point with x exactly at left or right never matches here; only
     * the corner tests, which run first, can claim it.
     */
    private static boolean isNearHorizontalEdge(float x, float y,float left,float right, float lineY,float targetRadius) {
        return x > left && x <right && Math.abs(y - lineY) <= targetRadius;
    }
    
    /**
     * Reads showGuidelines() on every call, so the ranking follows its current value.
     */
    private static boolean isGuidelinesOff() {
        return !CropOverlayView.showGuidelines();
    }    
    /**
     * Mirror of the horizontal test: y must lie strictly between top and bottom.
     */
    private static boolean isNearVerticalEdge(float x, float y,float lineX,float top,float bottom,float targetRadius) {
        return Math.abs(x - lineX) <= targetRadius && y > top && y < bottom;
   }
    
    /**
     * Strict bounds: points on the border lines are not inside.
     */
    private static boolean isInsideRect(float x, float y,float left,float top,float right,float bottom) {
        return (x > left && x < right && y > top && y < bottom);
    }    		
}
