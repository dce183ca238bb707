/*
 * Stand-in for the social SDK's status codes: the service answers 200 for success, 401 when the
 * platform is not authorised and 499 when the user closed its dialog; an error is only logged.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.utils.Log;

public class StatusCode {
	public static final int ST_OK = 200;
	public static final int ST_NOT_AUTHORISED = 401;
	public static final int ST_CANCELED = 499;

	public static void showErrMsg(Context context, int status, String msg) {
		Log.w("socialize", "status " + status + (msg == null ? "" : ": " + msg));
	}
}
