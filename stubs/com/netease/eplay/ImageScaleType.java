// Stands in for Universal Image Loader's ImageScaleType under the name the code uses; each value
// hands on to UIL's value of the same name.
package com.netease.eplay;

public enum ImageScaleType {
	NONE(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE),
	IN_SAMPLE_INT(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);

	final com.nostra13.universalimageloader.core.assist.ImageScaleType target;

	ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType target) {
		this.target = target;
	}
}
