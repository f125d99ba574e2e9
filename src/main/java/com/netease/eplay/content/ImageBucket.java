/*
 * Mutable holder filled by its caller: the name is fixed at construction, and paths are appended
 * to the images list.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

/**
 * One folder of the device's pictures (LocalImageStore): its name and the paths in it, newest
 * first.
 */
public class ImageBucket {
	public String name;
	public ArrayList<String> images = new ArrayList<String>();

	public ImageBucket(String name) {
		this.name = name;
	}
}
