/*
 * Robolectric tests of EmulatorLauncher. Each test builds a bare Activity, hands the launcher a
 * game or a ROM path, and reads the outcome from the activity's shadow: the next started intent,
 * the latest toast, or the row MyGameDao stores. The tests cover the NES launch intent's target
 * and extras, an is_ol of -1 becoming the store's value on a first start, a keymap extra sent only
 * on an emulator's first start, and a missing ROM file starting nothing.
 */
package com.zenverex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmulatorLauncherTest {

	/**
	 * Builds an "FC" game whose ROM is dir/mario.nes with is_ol 0. Callers must create that file
	 * themselves, since startGame shows file_not_exist when it is absent.
	 */
	private MyGame nesGame(File dir) {
		MyGame game = new MyGame();
		game.setGameid("1001");
		game.setEmulatorType("FC");
		game.setFilePath(dir.getPath());
		game.setFileName("mario.nes");
		game.setIs_ol(0);
		return game;
	}

	@Test
	public void startGameStartsTheInAppEmulatorWithTheRom() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		File dir = new File(activity.getFilesDir(), "Roms/FC/1001");
		// The ROM has to exist on disk, but an empty file is enough because only the launch intent
		// is checked.
		dir.mkdirs();
		new File(dir, "mario.nes").createNewFile();

		new EmulatorLauncher(activity).startGame(nesGame(dir));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.syvefen.NesBaseActivity", started.getComponent().getClassName());
		// A non-null resolve means the target class is declared in the manifest Robolectric
		// loaded, so the launch would reach a real activity.
		assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
		assertEquals("FC", started.getStringExtra("EmuType"));
		// RomPath is filePath + separator + fileName, so here it is ".../Roms/FC/1001/mario.nes".
		assertEquals(dir.getPath() + File.separator + "mario.nes", started.getStringExtra("RomPath"));
		assertEquals(17, started.getIntArrayExtra("keymap").length);
	}

	@Test
	public void aFirstStartKeepsTheOnlineFlagTheStoreGives() throws Exception {
		// The store server is started before the launch because this first start waits for the
		// store's answer. StoreServer.stop shuts it down again after the wait.
		StoreCall.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		File dir = new File(activity.getFilesDir(), "Roms/FC/1004");
		dir.mkdirs();
		new File(dir, "mario.nes").createNewFile();
		MyGame game = nesGame(dir);
		game.setGameid("1004");
		// An is_ol of -1 on a row already in the DAO is the case under test; the row is expected
		// to hold 1 afterwards.
		game.setIs_ol(-1);
		MyGameDao games = new MyGameDao(activity);
		games.insert(game);

		new EmulatorLauncher(activity).startGame(game);

		// The launch does not happen within startGame's call, so the test polls until an activity
		// has started and only then reads the stored row.
		StoreCall.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		StoreServer.stop();
		assertEquals(1, games.findByGameId("1004").getIs_ol());
	}

	@Test
	public void eachEmulatorGetsTheKeymapOnItsFirstStartOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		EmulatorLauncher launcher = new EmulatorLauncher(activity);
		// Both PSP calls use the same ISO and id: only the first one should carry the keymap.
		launcher.startPsp("/sdcard/PSP/1005.iso", "1005");
		launcher.startPsp("/sdcard/PSP/1005.iso", "1005");
		launcher.startPsx("/sdcard/PS/hero.cue", "/sdcard/PS/hero.cue");
		// getNextStartedActivity pops intents in start order, so these asserts read the first PSP
		// start, then the second PSP start, then the PSX start.
		assertNotNull(shadowOf(activity).getNextStartedActivity().getIntArrayExtra("keymap"));
		assertNull(shadowOf(activity).getNextStartedActivity().getIntArrayExtra("keymap"));
		// "PS" is a tag of its own, not a part of "PSP"
		assertNotNull(shadowOf(activity).getNextStartedActivity().getIntArrayExtra("keymap"));
	}

	@Test
	public void startGameWithoutTheRomFileShowsFileNotExist() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();

		// No file is created under "none", so the launcher must refuse to start the game.
		new EmulatorLauncher(activity).startGame(nesGame(new File(activity.getFilesDir(), "Roms/FC/none")));

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
	}
}
