/*
 * Shows the About screen. onCreate inflates the layout and swaps the action bar for a custom title
 * bar whose back area uses BackClickListener. It then fills in the current version label and sends
 * clicks on the about entry and the update button to onClick. The update button runs
 * checkForUpdate, which configures the Umeng update agent and starts a check; the about entry
 * opens AboutAppActivity. onResume and onPause report the screen to Umeng analytics as a matching
 * pair.
 */
package com.zenverex.emulator.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jiji.emulator.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * this Activity is About the version update and version information entrance
 */

public class AboutActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		
		ActionBar actionbar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM on its own replaces all other display options, so the default title
        // and home icon are hidden and only the custom view set next is shown.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.title_bar_info);
        
        // The title text and back area are found through the activity only because the title bar
        // layout was attached to the action bar just above.
        TextView titleTextView = (TextView) this.findViewById(R.id.titlebar_title);
        titleTextView.setText(getString(R.string.settings_title_about));
        LinearLayout backButton = (LinearLayout) this.findViewById(R.id.titlebar_back_layout);
        backButton.setOnClickListener(new BackClickListener(this));
		// getVersionName can throw NameNotFoundException. Catching it here leaves the label as the
		// layout defined it, and the screen still opens. For example, a versionName of "1.2" gives
		// the current-version prefix string followed directly by "1.2".
		try {
			((TextView)this.findViewById(R.id.current_version))
			.setText(this.getResources().getString(
								R.string.settings_title_version_current) 
								+ getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.version_update_btn).setOnClickListener(this);
	}
	
    @Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause so the analytics agent can time the visit to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Only the update button and the about entry have listeners registered in onCreate. Any
		// other id falls to the empty default.
		switch (v.getId()) {
		case R.id.version_update_btn:
			checkForUpdate();
			break;
		case R.id.about:
			startActivity(new Intent(AboutActivity.this, AboutAppActivity.class));
			break;
		default:break;
		}
	}

	private void checkForUpdate() {
		// Allows the check on mobile data as well as Wi-Fi. Turning off the auto popup stops the
		// agent from showing its own dialog, so the outcome reaches UpdateListener instead. The
		// listener is set before update() so it is in place for this check.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
		UmengUpdateAgent.update(this);
	}
	
	/**
	 * Get the version numbers used in this routine
	 */
	private String getVersionName() throws PackageManager.NameNotFoundException 
	{
        // Looks up this app's own package with flags 0, so no extra package data is requested.
        // versionName is the version string from the manifest.
        return getPackageManager().getPackageInfo(getPackageName(),0).versionName;
	}
}
