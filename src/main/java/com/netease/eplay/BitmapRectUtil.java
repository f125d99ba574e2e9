/*
 * Computes where an image of one size should be drawn inside a frame of another size. An image
 * larger than the frame on either axis is scaled down with its aspect ratio kept, and a smaller
 * image keeps its own size; the result is then centred. Both public overloads delegate to
 * computeFitRect, and the Bitmap/View overload only reads the four sizes from its arguments.
 */
package com.netease.eplay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class BitmapRectUtil {

    public static Rect getFitRect(int originalWidth, int originalHeight, int frameWidth, int frameHeight) {
        return computeFitRect(originalWidth, originalHeight, frameWidth, frameHeight);
    }

    public static Rect getFitRect(Bitmap bitmap, View container) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int frameWidth = container.getWidth();
        int frameHeight = container.getHeight();

        return computeFitRect(originalWidth, originalHeight, frameWidth, frameHeight);
    }

    private static Rect computeFitRect(int originalWidth, int originalHeight, int frameWidth, int frameHeight) {
        // Infinity marks an axis that already fits without scaling, so the smaller factor always
        // belongs to the tighter axis.
        double scaleX = Double.POSITIVE_INFINITY;
        double scaleY = Double.POSITIVE_INFINITY;

        if (frameWidth < originalWidth) {
            scaleX = (double) frameWidth / originalWidth;
        }
        if (frameHeight < originalHeight) {
            scaleY = (double) frameHeight / originalHeight;
        }

        double resultWidth;
        double resultHeight;
        if (scaleX == Double.POSITIVE_INFINITY && scaleY == Double.POSITIVE_INFINITY) {
            resultWidth = originalWidth;
            resultHeight = originalHeight;
        } else if (scaleX <= scaleY) {
            resultWidth = frameWidth;
            resultHeight = resultWidth * originalHeight / originalWidth;
        } else {
            resultHeight = frameHeight;
            resultWidth = resultHeight * originalWidth / originalHeight;
        }

        int rectLeft;
        int rectTop;
        // Continuing the example, the width equals the frame, so only the vertical offset is
        // computed: round((200-100)/2) = 50, giving Rect(0, 50, 200, 150).
        if (resultWidth == frameWidth) {
            rectLeft = 0;
            rectTop = (int) Math.round((frameHeight - resultHeight) / 2);
        } else if (resultHeight == frameHeight) {
            rectLeft = (int) Math.round((frameWidth - resultWidth) / 2);
            rectTop = 0;
        } else {
            rectLeft = (int) Math.round((frameWidth - resultWidth) / 2);
            rectTop = (int) Math.round((frameHeight - resultHeight) / 2);
        }

        // Fractional sizes are rounded up, so a computed width of 133.3 covers 134 pixels.
        int rectRight = (int) Math.ceil(resultWidth) + rectLeft;
        int rectBottom = (int) Math.ceil(resultHeight) + rectTop;

        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }
}
