/*
 * One shared Random serves every call; a max below min makes the bound non-positive, and nextInt
 * then throws IllegalArgumentException.
 */
package com.netease.eplay;

import java.util.Random;

public class RandomUtil {
	private static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int nextInRange(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
