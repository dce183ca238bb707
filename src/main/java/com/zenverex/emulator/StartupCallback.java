/*
 * Routes the app once the startup info request ends. On success it first stores a non-null
 * BaseInfo in the application context; then both success and failure compare the "Version" saved
 * in versionPrefs with the installed versionName. A match opens AppStoreActivity, and a missing or
 * different value opens GuideActivity. In both branches the activity starts with
 * FLAG_ACTIVITY_CLEAR_TOP, a fade transition is applied and the entry activity finishes.
 */
package com.zenverex.emulator;

import android.content.Intent;

import com.zenverex.emulator.common.DefaultApplicationContext;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.emulator.ui.activity.GuideActivity;
import com.zenverex.sdk.appstore.ResultCallback;

class StartupCallback implements ResultCallback<BaseInfo, Exception> {

	final StartupHelper startup;

	StartupCallback(StartupHelper startup) {
		this.startup = startup;
	}

	@Override
	public void onSuccess(BaseInfo result) {

		if(result != null)((DefaultApplicationContext)startup.entry.getApplicationContext()).setBaseInfo(result);
		// A saved value that differs from the installed versionName, or no saved value at all,
		// fails this test and routes to the guide.
		if(startup.entry.versionPrefs.getString("Version", null)!=null&&startup.entry.versionPrefs.getString("Version", null).equals(startup.entry.getPackageInfo().versionName)){
			Intent intent = new Intent(startup.entry,AppStoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startup.entry.startActivity(intent);
			// overridePendingTransition is called right after startActivity so the fade replaces
			// the default animation.
			startup.entry.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			startup.entry.finish();
		}else{
			Intent intent = new Intent(startup.entry,GuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startup.entry.startActivity(intent);
			startup.entry.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			startup.entry.finish();
		}

	}

	@Override
	public void onError(Exception e) {
		if(startup.entry.versionPrefs.getString("Version", null)!=null&&startup.entry.versionPrefs.getString("Version", null).equals(startup.entry.getPackageInfo().versionName)){
			Intent intent = new Intent(startup.entry,AppStoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startup.entry.startActivity(intent);
			startup.entry.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			startup.entry.finish();
		}else{
			Intent intent = new Intent(startup.entry,GuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startup.entry.startActivity(intent);
			startup.entry.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			startup.entry.finish();
		}
	}

}
