// Stands in for Universal Image Loader's ImageLoader under the name the code uses: init builds
// UIL's configuration, and the loads hand on to UIL with the options unwrapped (null stays null,
// so UIL uses its defaults).
package com.netease.eplay;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Sets UIL up; the downloader (null: UIL's own, for local uris) fetches the images. A second
	 * init replaces the first.
	 */
	public void init(Context context, ImageDownloader downloader) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		if (downloader != null) {
			config.imageDownloader(downloader);
		}
		com.nostra13.universalimageloader.core.ImageLoader loader = uil();
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(config.build());
	}

	public void displayImage(String uri, ImageView view, DisplayOptions options, ImageLoadingListener listener) {
		uil().displayImage(uri, view, unwrap(options), listener);
	}

	public void loadImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
		uil().loadImage(uri, unwrap(options), listener);
	}

	private static DisplayImageOptions unwrap(DisplayOptions options) {
		return options == null ? null : options.target;
	}

	private static com.nostra13.universalimageloader.core.ImageLoader uil() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}
}
