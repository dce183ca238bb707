package com.zenverex.emulator;

import java.io.File;

public interface ImagePaths {
	/**
	 * Relative path with no leading separator, e.g. "zenverex/imagetemp" on Android.
	 */
	public static final String tempDir =
		"zenverex" + File.separator + "imagetemp";
}
