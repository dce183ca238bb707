package com.zenverex.emulator.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows web images through the app's image loader.
 */
public class ImageUtils {

	/**
	 * Shows the image at url in view, with defaultResId while it loads, for an empty url and on
	 * failure.
	 */
	public static void displayImage(String url, ImageView view, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
