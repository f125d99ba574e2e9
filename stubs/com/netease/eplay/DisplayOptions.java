// Stands in for Universal Image Loader's DisplayImageOptions (a final class) under the name the
// code uses; it holds the UIL options that ImageLoader hands on.
package com.netease.eplay;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
	final DisplayImageOptions target;

	DisplayOptions(DisplayImageOptions target) {
		this.target = target;
	}
}
