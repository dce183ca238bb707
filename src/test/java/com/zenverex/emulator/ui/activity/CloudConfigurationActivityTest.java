/*
 * Follows a PSP game's shared settings from its detail page: listing the setting already on the
 * server, sharing a new one after a refused attempt, and picking one to try or to use. Each pick
 * must show up in the intent the launcher then starts and in the server's counters.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.zenverex.sdk.appstore.request.StoreCall.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.PspSetting;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.EmulatorLauncher;
import com.zenverex.stub.StoreServer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigurationActivityTest {

	@After
	public void tearDown() {
		// Stops the server even if the test fails before the end.
		StoreServer.stop();
	}

	private static String row(ListView list, int position) {
		// The adapter's items are PspSetting objects, and a row is identified by its name.
		return ((PspSetting) list.getAdapter().getItem(position)).getName();
	}

	/** Picks the setting at position (0: try it, 1: use it) and starts a PSP game, which takes it. */
	private static Intent pickAndStartPsp(ListView list, int position, int choice) throws Exception {
		// The toast is cleared first so the wait below only sees the toast from this pick. The PSP
		// start is made on the application, so the started intent is read from the application's
		// shadow.
		Application app = RuntimeEnvironment.getApplication();
		ShadowToast.reset();
		list.performItemClick(null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.setting_picked), ShadowToast.getTextOfLatestToast());
		new EmulatorLauncher(app).startPsp("/sdcard/PSP/1005.iso", "1005");
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void sharedSettingsListShareAndThePickedOneReachesThePspStart() throws Exception {
		StoreCall.startServer();
		StoreCall.signIn(RuntimeEnvironment.getApplication());
		// a PSP game's detail leads to its settings
		GameInfoActivity detail = Robolectric.buildActivity(GameInfoActivity.class,
				new Intent().putExtra("gameId", "1005").putExtra("gameName", "Sky Kingdom")).setup().get();
		View open = detail.findViewById(R.id.game_cloud_configuration);
		// The settings entry only appears once the detail has loaded for a PSP game.
		waitFor(() -> open.getVisibility() == View.VISIBLE);
		open.performClick();
		CloudConfigurationActivity screen = Robolectric.buildActivity(CloudConfigurationActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The share bar is shown for the signed-in user.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.share_bar).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.setting_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Smooth 60", row(list, 0));

		((EditText) screen.findViewById(R.id.share_setting)).setText("frameskip=1");
		screen.findViewById(R.id.share_button).performClick();
		// With no name the share is refused with this toast and the list keeps one row.
		waitFor(() -> "game, name and setting needed".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) screen.findViewById(R.id.share_name)).setText("Fast");
		((EditText) screen.findViewById(R.id.share_setting)).setText("frameskip=1");
		screen.findViewById(R.id.share_button).performClick();
		// A successful share is appended, so the new setting becomes row 1.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Fast", row(list, 1));
		// Idling lets the list lay out and bind the new row before its view is read.
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.setting_info, "robolectric", 0, 0),
				((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());

		// Choice 0 ("try") on row 0 adds Testshared = 1 and passes that setting's text.
		Intent tried = pickAndStartPsp(list, 0, 0);
		assertEquals(1, tried.getIntExtra("Testshared", 0));
		assertEquals("frameskip=0;render=1", tried.getStringExtra("SharedSettingCustomStr"));
		Intent used = pickAndStartPsp(list, 1, 1);
		// Choice 1 ("use") leaves out Testshared and passes the picked setting's text.
		assertFalse(used.hasExtra("Testshared"));
		assertEquals("frameskip=1", used.getStringExtra("SharedSettingCustomStr"));
		// Each kind of pick is counted on the server against its own row: a test for row 0 and a
		// download for row 1.
		assertEquals(1, StoreServer.table("psp_settings").get(0).getAsJsonObject().get("tests").getAsInt());
		assertEquals(1, StoreServer.table("psp_settings").get(1).getAsJsonObject().get("downloads").getAsInt());
	}
}
