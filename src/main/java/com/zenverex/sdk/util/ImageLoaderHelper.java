/*
 * Loads remote images into ImageViews through Volley's ImageLoader, backed by a BitmapCache built
 * on the given disk directory. Each helper opens its own request queue in the constructor.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenverex.emulator.ui.view.BitmapCache;

/**
 * 图片加载器辅助类
 *
 */
public class ImageLoaderHelper {
	
	private Context context;
	
	private ImageLoader imageLoader;
	
	private BitmapCache imageCache;
	
	private ImageLoader.ImageListener imageListener;

	public ImageLoaderHelper(Context context, String diskCacheDir) {
		this.context = context;
		this.imageCache = new BitmapCache(context, diskCacheDir);
		this.imageLoader = new ImageLoader(Volley.newRequestQueue(this.context), imageCache);
	}
	
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 * @param defaultImageResId
	 * @param errorImageResId
	 */
	public void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId) {
		// The listener shows defaultImageResId while loading and errorImageResId on failure; this
		// field keeps only the latest call's listener.
		imageListener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
		imageLoader.get(url, imageListener);
	}
}
