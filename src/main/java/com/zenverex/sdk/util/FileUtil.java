package com.zenverex.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy helper.
 */
public class FileUtil {

	/**
	 * Copies src into destDir under its own name. An existing copy is replaced only when overwrite
	 * is true.
	 */
	public static void copy(File src, File destDir, boolean overwrite) throws IOException {
		File dest = new File(destDir, src.getName());
		if (dest.exists() && !overwrite) {
			return;
		}
		copyFile(src, dest);
	}

	/** Copies src's bytes to dest, replacing it; both streams are closed whatever happens. */
	public static void copyFile(File src, File dest) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
