package com.zenverex.providers.downloads;

import java.util.Random;

/**
 * The random source of the retry jitter (DownloadInfo.randomOffset).
 */
class RandomSource {
	static final Random random = new Random();
}
