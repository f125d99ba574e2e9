/*
 * Decodes an image bundled in the app's assets into a Bitmap limited to about 1000x1000 pixels,
 * replacing the base class's Uri decoding that compress() relies on. The asset is opened twice:
 * once to read its bounds and MIME type, then again for the sampled decode. PNG results are
 * flattened to opaque pixels, and the inherited stats fields are then filled from the final
 * bitmap.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Locale;

public class AssetBitmapLoader extends BitmapLoader {
    private static final int MAX_WIDTH = 1000;
    private static final int MAX_HEIGHT = 1000;
    /**
     * Asset-relative name, mapped through UriUtil.getAssetPath before opening; null or empty makes
     * decodeBitmap return null.
     */
    private String assetPath;

    public AssetBitmapLoader(Context context, String assetPath) {
        // No Uri is passed, so this class depends on its own decodeBitmap and not on the base
        // decodeSampled.
        super(context, null);
        this.assetPath = assetPath;
    }

    @SuppressLint("NewApi")
    @Override
    protected Bitmap decodeBitmap() {
        if (context == null)
            return null;
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try {
            String realPath = UriUtil.getAssetPath(assetPath);
            InputStream in = context.getAssets().open(realPath);

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The bounds pass consumes the stream, which is why it is closed and the asset
            // reopened before the real decode.
            BitmapFactory.decodeStream(in, null, bounds);
            if (bounds.outHeight == 0 || bounds.outWidth == 0 || bounds.outMimeType == null) {
                in.close();
                return null;
            }
            int decodeSampleSize = BitmapUtil.calculateSampleSize(bounds.outHeight, bounds.outWidth, MAX_HEIGHT, MAX_WIDTH);
            boolean isPng = bounds.outMimeType.toLowerCase(Locale.getDefault()).contains("png");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = decodeSampleSize;
            // setPixels below needs a mutable bitmap; on older platforms the copy after decoding
            // supplies one instead.
            if (isPng && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                options.inMutable = true;
            }
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            in.close();
            in = context.getAssets().open(realPath);

            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // If decodeStream returned null, getWidth throws, the catch logs it and null is
            // returned.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (isPng && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (isPng) {
                // fill transparent pixels with white and make the rest opaque
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++) {
                    int color = pixels[i];
                    // A fully transparent black pixel becomes opaque white; any other pixel with
                    // alpha below 255 keeps its RGB and gets full alpha, so 0x80FF0000 becomes
                    // 0xFFFF0000.
                    if (color == 0) {
                        pixels[i] = 0xffffffff;
                    } else if (Color.alpha(color) != 255) {
                        pixels[i] = color | 0xff000000;
                    }
                }
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }

            // All dimension fields read by logStats and compressWithSize take the decoded size,
            // with no rotation or scaling recorded.
            originalWidth = width;
            originalHeight = height;
            sampledWidth = width;
            sampledHeight = height;
            rotation = 0;
            scaledWidth = width;
            scaledHeight = height;
            sampleSize = 1;
            scale = 1;
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
