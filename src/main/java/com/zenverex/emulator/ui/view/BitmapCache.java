/*
 * Lookups try memory first and fall back to the disk file, putting a decoded bitmap back into
 * memory; a store writes to both tiers. Only memory entries are evicted, by the LruCache's byte
 * budget, while disk files are left in place.
 */
package com.zenverex.emulator.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.zenverex.sdk.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Volley's image cache: bitmaps in memory (an eighth of the heap, counted in bytes) and as PNG
 * files in a disk folder, named by the MD5 of the cache key.
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskDir;

	public BitmapCache(Context context, String diskCacheDir) {
		// The budget is in bytes because sizeOf returns bytes; for example, a 256 MB maximum heap
		// gives 32 MB of bitmaps.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		diskDir = new File(diskCacheDir);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File file = diskFile(url);
			// A file that fails to decode yields null, the same as a miss, and nothing is cached.
			if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		// The folder is made on the first store. If that fails, the open below throws and the
		// bitmap stays in memory only.
		diskDir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(diskFile(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File diskFile(String url) {
		try {
			// The hex MD5 gives a fixed-length, filename-safe name for any URL; the fallback uses
			// the string's hash code instead.
			return new File(diskDir, FileUtils.toHexString(MessageDigest.getInstance("MD5").digest(url.getBytes())));
		} catch (NoSuchAlgorithmException e) {
			return new File(diskDir, String.valueOf(url.hashCode()));
		}
	}
}
