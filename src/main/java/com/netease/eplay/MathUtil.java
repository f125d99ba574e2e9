/*
 * Helpers that keep a crop rectangle at a fixed width-to-height ratio; the two calculators invert
 * the first. E.g. a 300 by 200 rectangle has ratio 1.5, and a height of 200 at 1.5 calls for a
 * width of 300. A zero height or ratio gives an infinite or NaN float, not an exception.
 */
package com.netease.eplay;

/**
 * Aspect-ratio arithmetic of the crop window; a ratio is width over height.
 */
class MathUtil {

    // The aspect ratio of the rectangle.
    static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }

    // The width that the given top and bottom call for at the aspect ratio.
    static float calculateWidth(float top, float bottom, float aspectRatio) {
        return (bottom - top) * aspectRatio;
    }

    // The height that the given left and right call for at the aspect ratio.
    static float calculateHeight(float left, float right, float aspectRatio) {
        return (right - left) / aspectRatio;
    }
}
