/*
 * Static steps for loading a picked image: read its bounds, choose a power-of-two sample size,
 * decode, read the EXIF rotation, then rotate and scale in one matrix pass and compress to JPEG.
 * Compression lowers the quality step by step until the output fits a byte limit. Each read opens
 * its own stream from the content resolver and closes it in a finally block. rotateAndScale
 * recycles its input whenever it makes a new bitmap, so callers must use only the returned one.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding a picked image within a size limit, turning it upright and compressing it to JPEG.
 */
public class BitmapUtil {
	private static final int QUALITY_STEP = 10;

	/** Only the bounds and type of the image (outWidth, outHeight, outMimeType). */
	public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = open(context, uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		return options;
	}

	/**
	 * The largest power of two that keeps both sides at or above their limits, so that scaling
	 * afterwards only shrinks. 1 when the image is already within its limits.
	 */
	public static int calculateSampleSize(int height, int width, int limitHeight, int limitWidth) {
		int sampleSize = 1;
		// For example, height 4000 and width 3000 against limits of 1000 each: a sample size of 2
		// passes (2000, 1500), while 4 fails on the width (750), so the result is 2.
		while (height / (sampleSize * 2) >= limitHeight && width / (sampleSize * 2) >= limitWidth) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int sampleSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		InputStream in = open(context, uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** The clockwise rotation in degrees that the image's EXIF orientation asks for. */
	public static int getRotation(Context context, Uri uri) throws IOException {
		ExifInterface exif;
		// file URIs read EXIF from their path on every API level. Other URIs need the stream
		// constructor from API 24, and below that level the image is treated as upright.
		if ("file".equals(uri.getScheme())) {
			exif = new ExifInterface(uri.getPath());
		} else if (Build.VERSION.SDK_INT >= 24) {
			InputStream in = open(context, uri);
			try {
				exif = new ExifInterface(in);
			} finally {
				in.close();
			}
		} else {
			return 0;
		}
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	/** The factor that fits the image within both limits; 1 when it already fits. */
	public static float calculateScale(int height, int width, int limitHeight, int limitWidth) {
		// For example, height 2000 and width 1500 against limits of 1000 each gives min(0.5,
		// 0.667) = 0.5.
		float scale = Math.min((float) limitHeight / height, (float) limitWidth / width);
		return Math.min(scale, 1f);
	}

	public static Bitmap rotateAndScale(Bitmap bitmap, int rotation, float scale) {
		// When there is nothing to do, the same bitmap comes back and is not recycled.
		if (rotation == 0 && scale == 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Scaling and rotation go into one matrix, so createBitmap resamples the pixels once, with
		// filtering on.
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may return the same object, and recycling only a different object keeps the
		// returned bitmap usable.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Compresses to JPEG into out, lowering the quality by 10 each round until the result fits
	 * maxBytes, the quality reaches minQuality or maxIterations rounds are done. Returns the
	 * quality of what out holds.
	 */
	public static int compressToStream(Bitmap bitmap, int quality, int minQuality, int maxIterations,
			int maxBytes, ByteArrayOutputStream out) {
		int round = 0;
		while (true) {
			// reset empties the stream each round, so out holds only the latest attempt.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			round++;
			if (out.size() <= maxBytes || quality <= minQuality || round >= maxIterations) {
				return quality;
			}
			// For example, quality 90 with minQuality 50 tries 90, 80, 70, 60 and 50, stopping
			// earlier once the size fits or maxIterations rounds are done.
			quality = Math.max(minQuality, quality - QUALITY_STEP);
		}
	}

	private static InputStream open(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		// openInputStream may return null; this turns that case into a FileNotFoundException
		// naming the URI, so callers handle a single exception type.
		if (in == null) {
			throw new FileNotFoundException(String.valueOf(uri));
		}
		return in;
	}
}
