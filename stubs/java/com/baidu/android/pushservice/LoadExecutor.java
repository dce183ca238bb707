/*
 * Stand-in for the push SDK's plugin loader. There is no plugin to load: the stand-in service
 * (apiproxy) is always present, so loading always succeeds.
 */
package com.baidu.android.pushservice;

import android.content.Context;

class LoadExecutor {

	static boolean loadPush(Context context) {
		return true;
	}
}
