/*
 * Turns an image at a content Uri into compressed bytes. decodeBitmap samples the image, applies
 * its rotation and scales it to fit 1600x900, then compress picks a starting quality from the
 * bitmap's size and hands the rest to BitmapUtil.compressToStream. Each stage records its
 * dimensions, quality and byte count in protected fields, which logStats reports and
 * compressWithSize exposes; a subclass that overrides decodeBitmap must fill these fields itself.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

public class BitmapLoader {

    private static final int DEFAULT_MAX_WIDTH = 1600;
    private static final int DEFAULT_MAX_HEIGHT = 900;
    private static final int SMALL_EDGE = 100;
    private static final int MEDIUM_EDGE = 500;
    private static final int HIGH_QUALITY = 95;
    private static final int MID_QUALITY = 90;
    private static final int LOW_QUALITY = 80;
    private static final int MIN_QUALITY = 50;
    private static final int MAX_ITERATIONS = 5;
    /**
     * MIN_QUALITY, MAX_ITERATIONS and MAX_BYTES are passed to BitmapUtil.compressToStream along
     * with the starting quality; MAX_BYTES is 204800 bytes.
     */
    private static final int MAX_BYTES = 200 * 1024;

    protected Context context;
    private Uri uri;

    /**
     * Dimensions at each stage of decodeSampled: original, after sampling, and after rotation and
     * scaling.
     */
    protected int originalWidth;
    protected int originalHeight;
    protected int sampleSize;
    protected int sampledWidth;
    protected int sampledHeight;
    protected int rotation;
    protected float scale;
    protected int scaledWidth;
    protected int scaledHeight;
    protected int quality;
    protected int compressedSize;

    public BitmapLoader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    protected Bitmap decodeBitmap() {
        return decodeSampled(DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
    }

    protected Bitmap decodeSampled(int limitWidth, int limitHeight) {
        if (context == null || uri == null)
            return null;

        // Stays null if the first BitmapUtil call throws; if a later step throws, it holds the
        // last bitmap produced, so a failed rotate still returns the sampled bitmap.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(context, uri);

            originalWidth = options.outWidth;
            originalHeight = options.outHeight;

            sampleSize = BitmapUtil.calculateSampleSize(originalHeight, originalWidth, limitHeight, limitWidth);

            bitmap = BitmapUtil.decodeSampledBitmap(context, uri, sampleSize);
            sampledWidth = bitmap.getWidth();
            sampledHeight = bitmap.getHeight();

            rotation = BitmapUtil.getRotation(context, uri);
            // The scale is computed from the sampled size, so rotation and fine scaling work on
            // the already reduced bitmap with the same limits.
            scale = BitmapUtil.calculateScale(sampledHeight, sampledWidth, limitHeight, limitWidth);

            bitmap = BitmapUtil.rotateAndScale(bitmap, rotation, scale);
            scaledWidth = bitmap.getWidth();
            scaledHeight = bitmap.getHeight();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return bitmap;
    }

    public byte[] compressWithSize(ImageSize size) {
        byte[] compressed = compress();
        if (compressed != null && size != null) {
            // The size written is the final decoded size, even when compress returned an empty
            // array after a compression failure.
            size.setSize(scaledWidth, scaledHeight);
        }
        return compressed;
    }

    public byte[] compress() {
        // prepare bitmap
        Bitmap bitmap = decodeBitmap();
        // Null means decoding failed; a failure during compression instead gives an empty array,
        // so callers can tell the two apart.
        if (bitmap == null)
            return null;

        // calculate initial quality
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int initialQuality = LOW_QUALITY;
        // Smaller images start at higher quality: an 80x60 bitmap starts at 95, 300x400 at 90, and
        // 300x800 at 80 because its height is not below 500.
        if (width < SMALL_EDGE && height < SMALL_EDGE) {
            initialQuality = HIGH_QUALITY;
        } else if (width < MEDIUM_EDGE && height < MEDIUM_EDGE) {
            initialQuality = MID_QUALITY;
        }

        // compress sampled bitmap
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            quality = BitmapUtil.compressToStream(bitmap, initialQuality, MIN_QUALITY, MAX_ITERATIONS, MAX_BYTES, out);
            compressedSize = out.size();

            logStats();

            return out.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return new byte[0];
    }

    protected void logStats() {
        StringBuilder builder = new StringBuilder();
        builder.append("Orignal size: ").append(originalWidth).append("-").append(originalHeight).append("\n");
        builder.append("Sampled size: ").append(sampledWidth).append("-").append(sampledHeight).append("\n");
        builder.append("Rotated angle: ").append(rotation).append("\n");
        builder.append("Scaled size: ").append(scaledWidth).append("-").append(scaledHeight).append("\n");
        builder.append("Compressed quality: ").append(quality).append("\n");
        // Bytes are shown as kilobytes, so 153600 bytes prints as 150.0k.
        builder.append("Compressed size: ").append(compressedSize / 1024.0).append("k\n");

        Logger.log(2, builder.toString());
    }

}
