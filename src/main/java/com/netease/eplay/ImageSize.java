/*
 * A mutable pixel size with value equality; setSize changes it in place, while scale returns a new
 * one.
 */
package com.netease.eplay;

/**
 * A width and height in pixels.
 */
public class ImageSize {
	private int width;
	private int height;

	public ImageSize() {
	}

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** A new size, both sides multiplied by factor and rounded; this one is left as it is. */
	public ImageSize scale(double factor) {
		// Each side rounds on its own: 3x5 scaled by 0.5 gives 2x3.
		return new ImageSize((int) Math.round(width * factor), (int) Math.round(height * factor));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageSize)) {
			return false;
		}
		ImageSize other = (ImageSize) o;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Equal sizes give equal hashes, which keeps this consistent with equals.
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
