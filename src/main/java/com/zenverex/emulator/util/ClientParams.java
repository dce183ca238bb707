package com.zenverex.emulator.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenverex.emulator.push.PushBindUtils;

/**
 * The clientparams value of the store requests: app version, package, channel (manifest meta-data
 * UMENG_CHANNEL, empty when absent) and device model, joined by '*'. AppStoreClient.encodeParams
 * puts it into the form body without URL encoding, so each part keeps only letters, digits, '.',
 * '-' and '_'; any other character becomes '_'.
 */
public class ClientParams {

	/** This app's versionName, "" when the package manager does not know the package. */
	public static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String build(Context context) {
		return formSafe(versionName(context)) + "*" + formSafe(context.getPackageName()) + "*"
				+ formSafe(PushBindUtils.getMetaDataString(context, "UMENG_CHANNEL")) + "*"
				+ formSafe(Build.MODEL);
	}

	private static String formSafe(String value) {
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
