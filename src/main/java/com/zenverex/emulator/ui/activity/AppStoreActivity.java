package com.zenverex.emulator.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jiji.emulator.R;
import com.zenverex.emulator.ui.emulatorlist.FragmentPageAdapter;
import com.zenverex.emulator.ui.emulatorlist.MainFragment;
import com.zenverex.sdk.util.EmulatorLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's home: its pages (my games first) in a pager, and the action bar leading to the other
 * screens. A desktop shortcut opens it with the extra "gameid", which starts that game.
 */
public class AppStoreActivity extends SherlockFragmentActivity {

	/** The screens the home leads to, one menu entry each: title and activity. */
	private static final int[] SCREEN_TITLES = { R.string.download_list_title, R.string.setting, R.string.catalogue_title, R.string.mystate_title, R.string.cloud_configuration_title, R.string.account_title, R.string.login_title, R.string.settings_title_about, R.string.feedback_title, R.string.app_download_title };
	private static final Class<?>[] SCREENS = { DownloadList.class, SettingsActivity.class, GameListActivity.class, MyStateActivity.class, CloudConfigurationActivity.class, AccountInfoActivity.class, LoginActivity.class, AboutActivity.class, FeedbackActivity.class, AppDownloadActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_store);
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new MainFragment());
		new FragmentPageAdapter(getSupportFragmentManager(), (ViewPager) findViewById(R.id.viewpager), pages);

		String gameId = getIntent().getStringExtra("gameid");
		if (gameId != null) {
			new EmulatorLauncher(this).startGameById(gameId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < SCREENS.length; i++) {
			menu.add(0, i, i, SCREEN_TITLES[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, SCREENS[item.getItemId()]));
		return true;
	}
}
