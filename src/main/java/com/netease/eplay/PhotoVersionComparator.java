/*
 * Sorts ascending by PhotoVersions.fromFileName, so "2.png" comes before "10.png", unlike string
 * order, and names without a number (version 0) come first.
 */
package com.netease.eplay;

import java.util.Comparator;

/**
 * Orders preset photo paths by the photo version in their file names.
 */
class PhotoVersionComparator implements Comparator<String> {

	@Override
	public int compare(String a, String b) {
		return PhotoVersions.fromFileName(a) - PhotoVersions.fromFileName(b);
	}
}
