/*
 * Reads a preset photo's version from its file name: the text after the last slash and before the
 * first dot, parsed as an int.
 */
package com.netease.eplay;

public class PhotoVersions {

	/**
	 * The photo version a preset photo stands for: the number its file is named by, e.g. 3 for
	 * "eplay_photos/3.png". 0 (no photo) when the name holds no number.
	 */
	public static int fromFileName(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		// Only up to the first dot, so "3.big.png" gives 3, while a name like "v3.png" cannot be
		// parsed and gives 0.
		int dot = name.indexOf('.');
		if (dot >= 0) {
			name = name.substring(0, dot);
		}
		try {
			return Integer.parseInt(name);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
