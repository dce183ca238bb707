package com.zenverex.emulator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.jiji.emulator.R;
import com.zenverex.emulator.push.PushBindUtils;
import com.zenverex.sdk.account.AccountApi;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.request.AppStoreClient;

import java.util.Random;

/**
 * The launcher: the splash screen. It starts the app's initialization, checks the channel, registers
 * an account silently when none is stored, then fetches the base info, whose callback routes on to
 * the guide or the store.
 */
public class Entry extends Activity {

	/** The prefs file that holds "Version", the versionName whose guide has been shown. */
	public static final String VERSION_PREFS = "Config_Version";

	/** The channel's version key in the channel check: the versionName. */
	static String channelSuffix;

	/** The channel this build is published on: manifest meta-data UMENG_CHANNEL. */
	String channelId;
	boolean channelVerified;
	boolean channelVerifyPending;
	SharedPreferences prefs;
	SharedPreferences versionPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);

		prefs = getSharedPreferences("Config_Entry", Context.MODE_PRIVATE);
		versionPrefs = getSharedPreferences(VERSION_PREFS, Context.MODE_PRIVATE);
		channelId = PushBindUtils.getMetaDataString(this, "UMENG_CHANNEL");
		channelSuffix = getPackageInfo().versionName;
		// The last result stands until the server answers.
		channelVerified = prefs.getBoolean(channelId + channelSuffix, false);

		new Handler().post(new EntryLoadTask(this));

		AppStoreClient.getInstance(getApplicationContext()).verifyChannel(new ChannelVerifyCallback(this));

		if (new AccountPrefs(this).isLoggedIn()) {
			proceedAfterRegister();
		} else {
			String password = String.valueOf(10000000 + new Random().nextInt(90000000));
			AccountApi.getInstance(getApplicationContext()).register("", password, "", "", "", new AccountRegisterCallback(this));
		}
	}

	void proceedAfterRegister() {
		new StartupHelper(this).fetchBaseInfo();
	}

	PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
