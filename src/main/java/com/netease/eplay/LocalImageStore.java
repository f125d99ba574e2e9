/*
 * Keeps a single snapshot of the device's images read from MediaStore. refresh rebuilds a flat
 * list and a per-folder map in one query, and the getters hand out copies, so callers never hold
 * the live collections. Every method is synchronized on the instance, so a getter waits while a
 * refresh runs. The store stays empty until refresh is first called.
 */
package com.netease.eplay;

import android.database.Cursor;
import android.provider.MediaStore;

import com.netease.eplay.content.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The device's pictures from MediaStore, as file:// uri strings, newest first, and grouped by folder
 * (bucket). refresh() reads them again.
 */
public class LocalImageStore {

	private static LocalImageStore instance;

	private ArrayList<String> allImages = new ArrayList<String>();
	/**
	 * Keyed by folder display name, so two folders with the same name merge into one bucket.
	 */
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();

	public static synchronized LocalImageStore getInstance() {
		if (instance == null) {
			instance = new LocalImageStore();
		}
		return instance;
	}

	public synchronized void refresh() {
		allImages = new ArrayList<String>();
		buckets.clear();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = AppContext.getContext().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// The query may give a null cursor; the loop then runs zero times and the store stays
			// empty.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				// picked images travel as uri strings (ImageSelectListener parses them)
				path = "file://" + path;
				String name = cursor.getString(1);
				// A missing folder name is replaced by an empty name, so all such pictures still
				// share one bucket.
				if (name == null) {
					name = "";
				}
				allImages.add(path);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket(name);
					buckets.put(name, bucket);
				}
				bucket.images.add(path);
			}
		} catch (SecurityException e) {
			// No permission to read the pictures: the store stays empty.
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized ArrayList getAllImages() {
		return new ArrayList<String>(allImages);
	}

	/** The folders, the one with the newest picture first. */
	public synchronized ArrayList getBuckets() {
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * An unknown name gives an empty list, never null.
	 */
	public synchronized ArrayList getImagesInBucket(String name) {
		ImageBucket bucket = buckets.get(name);
		return bucket == null ? new ArrayList<String>() : new ArrayList<String>(bucket.images);
	}
}
