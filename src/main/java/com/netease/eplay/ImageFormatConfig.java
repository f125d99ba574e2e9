/*
 * Every supported type asks for JPG; type 8 and any type outside 0 to 10 get null, meaning no
 * format.
 */
package com.netease.eplay;

/**
 * The format the resource server is asked for, by image type. A type has a format exactly when
 * ImageSizeConfig gives it a size (ImageUriUtil.buildImageUri needs both or neither).
 */
public class ImageFormatConfig {
	private static final String FORMAT_JPG = "jpg";

	public static String getFormat(int imageType) {
		switch (imageType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
				return FORMAT_JPG;
			default:
				return null;
		}
	}
}
