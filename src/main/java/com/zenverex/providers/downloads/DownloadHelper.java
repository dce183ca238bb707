package com.zenverex.providers.downloads;

/**
 * Debug switch of the download engine's verbose logging.
 */
class DownloadHelper {
	static final boolean DEBUG = false;
}
