/*
 * Robolectric tests of the arcade front end: launching Main with a ROM and a key map must create
 * the data folders, store the pad's keys per player, map device ids to players, write and reread
 * the driver list, and set button visibility for the started game; a second test round-trips an
 * FBA netplay save state through a padded receive buffer.
 */
package com.zenverex.emu.afba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.zenverex.emu.fba.FbaEmu;
import com.zenverex.emulator.util.KeymapLoader;
import com.zenverex.netplay.FbaNetplayHandler;
import com.zenverex.stub.ShadowFbaEmu;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Test
	public void arcadeScreenSetsUpFoldersKeyMapsAndRomInfo() {
		File app = new File(Environment.getExternalStorageDirectory(), "happyfba");
		// allRomInfo is static and reset so the ROM list is built by this launch, not left from
		// another test.
		AppConfig.allRomInfo = null;
		// EmulatorLauncher.startArcade on the first launch: the ROM and the launcher's key map
		Intent launch = new Intent().setData(Uri.fromFile(new File(app, "puzzledemo.zip")))
				.putExtra("keymap", KeymapLoader.loadKeymap(Robolectric.buildActivity(Main.class).get()));
		Main screen = Robolectric.buildActivity(Main.class, launch).setup().get();

		for (String dir : new String[] {".states", ".config", ".info", ".snapshot", ".cheats", ".ips", ".tmp"}) {
			assertTrue(dir, new File(app, dir).isDirectory());
		}
		assertEquals(app.getPath() + "/.info/", AppConfig.INFO_PATH);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("firstRun", true));

		// the pad's keys in FBA's slots, for every player: select, start, left, up, right, down, buttons
		assertArrayEquals(new int[] {KeyEvent.KEYCODE_BUTTON_9, KeyEvent.KEYCODE_BUTTON_10, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN},
				java.util.Arrays.copyOf(AppConfig.keyMap[0], 6));
		// The up key, slot 3 of the row, is also stored under KEY_3 in the default preferences.
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, PreferenceManager.getDefaultSharedPreferences(screen).getInt("KEY_3", 0));
		// getMappedKey gives the slot index of a key code for a player index, 7 for BUTTON_3 of
		// player index 2, and -1 for a code with no slot.
		assertEquals(7, AppConfig.getMappedKey(2, KeyEvent.KEYCODE_BUTTON_3));
		assertEquals(-1, AppConfig.getMappedKey(0, KeyEvent.KEYCODE_BUTTON_16));
		// Device ids get players in order of first use: 7 becomes 0, 9 becomes 1, and asking for 7
		// again still gives 0.
		assertEquals(0, AppConfig.deviceIDtoPlayer(7));
		assertEquals(1, AppConfig.deviceIDtoPlayer(9));
		assertEquals(0, AppConfig.deviceIDtoPlayer(7));

		// no drvrom.xml shipped: the core's driver list is written there and read back
		assertTrue(new File(AppConfig.INFO_PATH, "drvrom.xml").isFile());
		// Clearing the cache again forces getAllRomInfo to parse the drvrom.xml just written.
		AppConfig.allRomInfo = null;
		AppConfig.getAllRomInfo(screen);
		assertEquals(3, AppConfig.allRomInfo.size());
		RomInfo fight = AppConfig.allRomInfo.get("fightdemo");
		assertEquals("CPS2", fight.sBoard);
		assertEquals(1, fight.board);
		assertEquals(0, fight.catogary);
		assertEquals(4, AppConfig.allRomInfo.get("puzzledemo").board);

		// the started ROM has one player and two buttons
		assertFalse(AppConfig.bShowPlayerBtn);
		assertTrue(GameConfig.bkeyShow);
		assertFalse(GameConfig.ckeyShow);
		// A ROM name that is not known falls back to six buttons.
		assertEquals(6, FbaEmu.getBtnCount("unknown"));
	}

	@Test
	public void fbaNetplayStateTravelsToAnotherScreen() {
		Main screen = Robolectric.buildActivity(Main.class).setup().get();
		FbaNetplayHandler handler = new FbaNetplayHandler(screen);
		// Player index 1 holds 0x41 when the state is saved and is cleared to 0 afterwards, so
		// loading must bring 0x41 back.
		handler.readInputAs(ByteBuffer.allocate(4).putInt(0, 0x41), (byte) 1);
		ByteBuffer state = handler.writeSaveState();

		handler.readInputAs(ByteBuffer.allocate(4).putInt(0, 0), (byte) 1);
		// a received state sits in a buffer larger than the state
		ByteBuffer received = ByteBuffer.allocate(1400);
		// flip sets the limit to the state's length, so only those bytes count as the received
		// state.
		received.put(state.array()).flip();
		handler.receiveSaveState(received);
		handler.loadSaveState();

		// The cached saved_state file holds exactly the state's bytes, not the 1400-byte buffer.
		assertEquals(state.capacity(), new File(screen.getCacheDir(), "saved_state").length());
		assertEquals(0x41, ShadowFbaEmu.keys[1]);   // the core's player 2 holds the saved keys again
	}
}
