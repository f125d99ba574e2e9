/*
 * Bitmap loader that decodes its source image through decodeSampled, with 1500 by 1500 limits. If
 * a cropped bitmap has been set, that bitmap is returned unchanged instead, and its own size
 * becomes the scaled size. It also logs its original, sampled, scaled, cropped and compressed
 * figures.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class SampledImage extends BitmapLoader
{
    private static final int MAX_WIDTH = 1500;
    private static final int MAX_HEIGHT = 1500;

    /**
     * When not null, this bitmap replaces the decoded image; its size is cached when it is set.
     */
    private Bitmap croppedBitmap;
    private int croppedWidth, croppedHeight;

    public SampledImage(Context context, Uri uri)
    {
        super(context, uri);
    }

    @Override
    protected Bitmap decodeBitmap()
    {
        if (croppedBitmap != null) {
            // The upload reports the size of the bitmap it sends, the crop.
            scaledWidth = croppedWidth;
            scaledHeight = croppedHeight;
            return croppedBitmap;
        }
        return decodeSampled(MAX_WIDTH, MAX_HEIGHT);
    }

    public void setCroppedBitmap(Bitmap bitmap)
    {
        croppedBitmap = bitmap;
        if (bitmap != null) {
            croppedWidth = bitmap.getWidth();
            croppedHeight = bitmap.getHeight();
        } else {
            // Clearing the crop zeroes the logged crop size, and decodeBitmap then samples the
            // source again.
            croppedWidth = croppedHeight = 0;
        }
    }

    @Override
    protected void logStats()
    {
        // Divides the byte count by 1024, so 153600 bytes log as 150.0k.
        double compressedSizeInK = ((double) compressedSize) / 1024;

        Logger.log(2,
                "Orignal size: " + originalWidth + "-" + originalHeight + "\n" +
                "Sampled size: " + sampledWidth + "-" + sampledHeight + "\n" +
                "Rotated angle: " + rotation + "\n" +
                "Scaled size: " + scaledWidth + "-" + scaledHeight + "\n" +
                "Cropped size: " + croppedWidth + "-" + croppedHeight + "\n" +
                "Compressed quality: " + quality + "\n" +
                "Compressed size: " + compressedSizeInK + "k" + "\n");
    }

    /**
     * Samples the source with the same limits and ignores any crop that was set.
     */
    public Bitmap decodeDefault()
    {
        return decodeSampled(MAX_WIDTH, MAX_HEIGHT);
    }
}
