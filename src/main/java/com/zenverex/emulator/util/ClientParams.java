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

	public static String build(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return formSafe(version) + "*" + formSafe(context.getPackageName()) + "*"
				+ formSafe(PushBindUtils.getMetaDataString(context, "UMENG_CHANNEL")) + "*"
				+ formSafe(Build.MODEL);
	}

	private static String formSafe(String value) {
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
