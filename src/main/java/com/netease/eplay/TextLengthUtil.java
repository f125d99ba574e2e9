/*
 * Measures text for display-width limits, stepping by code points so a surrogate pair counts once;
 * "a中" gives 1 + 2 = 3.
 */
package com.netease.eplay;

public class TextLengthUtil {

	/** The display length of a text: an ASCII character counts 1, any other character 2. */
	public static int measure(CharSequence text) {
		int length = 0;
		String s = text.toString();
		for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
			length += s.codePointAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}
}
