/*
 * Image-load listener that fades an image in only the first time each URI finishes loading in this
 * process; reloading the same URI later, for example in a recycled row, shows it without
 * animation.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageFadeListener extends SimpleImageLoadingListener {

	/**
	 * Static and synchronized, so every listener instance shares one record of URIs already shown;
	 * it grows by one entry per distinct URI and is not trimmed here.
	 */
	static final List<String> loadedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap means nothing was decoded, so the URI is not recorded and a later
		// successful load can still fade in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// contains scans the list in order, so each check takes longer as more distinct URIs
			// are recorded.
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				// Runs a 500 ms fade-in on the view; the view must be an ImageView for the cast
				// above to succeed.
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}
}
