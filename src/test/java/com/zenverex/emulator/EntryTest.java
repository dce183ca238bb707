/*
 * Follows start-up from Entry through the local store server: account registration, channel
 * verification, base info, the guide-then-store routing and the import of a pending download
 * record into My Games. It also covers a start with the server unreachable, and a channel response
 * that leaves the app's channel unlisted.
 */
package com.zenverex.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenverex.emulator.common.DefaultApplicationContext;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.emulator.ui.activity.GuideActivity;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@After
	public void tearDown() {
		// The server is started inside the tests, so it is stopped here even when an assert fails
		// partway.
		StoreServer.stop();
	}

	/** Starts the app from Entry and returns the activity it goes on to (Volley answers on the main looper). */
	static Intent start() throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart, until Entry finishes. If it never starts anything,
		// getNextStartedActivity returns null.
		Activity entry = Robolectric.buildActivity(Entry.class).setup().get();
		for (int i = 0; i < 1000 && !entry.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return shadowOf(entry).getNextStartedActivity();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartShowsTheGuideThenTheStoreAndTheNextGoesStraightToTheStore() throws Exception {
		StoreCall.startServer();
		// A download record stored as JSON under key 1002; a later assert expects start-up to turn
		// it into exactly one MyGame row.
		prefs("Config_Dld").edit().putString("1002", "{\"ID\":\"1002\",\"NAME\":\"Dragon Tactics\",\"EMULATOR_TYPE\":\"GBA\","
				+ "\"TOTAL_SIZE\":2048,\"SAVE_DIR\":\"/sdcard/Games/GBA\",\"FILENAME\":\"dragon.gba\"}").commit();
		Intent first = start();
		assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
		// The uid that registration hands out must be above 10001.
		assertTrue(new AccountPrefs(RuntimeEnvironment.getApplication()).getUid() > 10001);
		assertTrue(prefs("Config_Entry").getBoolean("store1.0", false));
		assertTrue(prefs("Config_Entry").getBoolean("channelverify", false));
		DefaultApplicationContext app = (DefaultApplicationContext) RuntimeEnvironment.getApplication();
		// Base info from the server, kept on the application object, carries the top banner list.
		assertEquals("/files/banner/top.png", app.getBaseInfo().getIndextop().get(0).getIcon());

		Activity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
		// Three seconds of main-looper time is enough for the guide to move on to the store by
		// itself.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(AppStoreActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The version is written once the guide has run, which is what routes the next start past
		// the guide.
		assertEquals("1.0", prefs(Entry.VERSION_PREFS).getString("Version", null));

		long uid = new AccountPrefs(RuntimeEnvironment.getApplication()).getUid();
		assertEquals(AppStoreActivity.class.getName(), start().getComponent().getClassName());
		// The second start keeps the same uid, so an existing account is not registered again.
		assertEquals(uid, new AccountPrefs(RuntimeEnvironment.getApplication()).getUid());
		List<MyGame> games = new MyGameDao(RuntimeEnvironment.getApplication()).getAll();
		assertEquals(1, games.size());
		assertEquals("Dragon Tactics", games.get(0).getGamename());
	}

	@Test
	public void withTheServerDownStartUpGoesOnWithoutAccountAndKeepsTheLastChannelResult() throws Exception {
		// No server is started here, so every store request fails.
		StoreCall.resetClients();
		// store1.0 is preset; with the server down, channelverify still ends up true.
		prefs("Config_Entry").edit().putBoolean("store1.0", true).commit();

		assertEquals(GuideActivity.class.getName(), start().getComponent().getClassName());
		assertFalse(new AccountPrefs(RuntimeEnvironment.getApplication()).isLoggedIn());
		assertTrue(prefs("Config_Entry").getBoolean("channelverify", false));
	}

	@Test
	public void aChannelTheServerDoesNotListIsNotVerified() throws Exception {
		StoreCall.resetClients();
		// create() alone is enough to obtain a context for the callback; the activity is not
		// resumed.
		Entry entry = Robolectric.buildActivity(Entry.class).create().get();
		new ChannelVerifyCallback(entry).onSuccess("{\"versions\":{\"market\":{\"1.0\":1}}}");
		// The defaults here are true, so these asserts only pass if the callback wrote both flags
		// as false.
		assertFalse(prefs("Config_Entry").getBoolean("store1.0", true));
		assertFalse(prefs("Config_Entry").getBoolean("channelverify", true));
	}
}
