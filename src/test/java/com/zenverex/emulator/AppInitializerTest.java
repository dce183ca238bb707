/*
 * Runs the first start of the app from Entry on an empty storage root. It waits for the background
 * copy of the PS BIOS, then checks the folders, the bundled files and the first-run flags that the
 * start-up leaves behind.
 */
package com.zenverex.emulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.DldConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

	/**
	 * Reads a bundled asset in full, so it can be compared byte for byte with what the app copied.
	 */
	private static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void theFirstStartLaysOutTheGamesFoldersAndCopiesTheBiosAndDefaultRoms() throws Exception {
		StoreCall.resetClients();
		Application app = RuntimeEnvironment.getApplication();
		File roms = new File(DldConfigStore.getWorkPath(app), "Roms");
		File psBios = new File(roms, "PS/SCPH1001.BIN");
		String games = DldConfigStore.getLocalPath(app);
		for (File earlier : new File[] {roms, new File(games)}) { // the storage root outlives a test
			if (earlier.exists()) {
				// Walking in reverse order deletes children before their parents, because
				// File.delete fails on a non-empty directory.
				Files.walk(earlier.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// Starting Entry is what sets off the folder layout and the copying.
		Robolectric.buildActivity(Entry.class).setup();
		// RomDirScanner copies the PS BIOS last, on its own thread
		for (int i = 0; i < 500 && psBios.length() < asset("SCPH1001.BIN").length; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertArrayEquals(asset("SCPH1001.BIN"), Files.readAllBytes(psBios.toPath()));

		// These folders are created under the local games path, not under the Roms work path.
		for (String dir : new String[] {"GBA", "MAME/roms", "PSP", "ONS"}) {
			assertTrue(dir, new File(games, dir).isDirectory());
		}
		for (String dir : new String[] {"ARCADE", "MAME4all/roms"}) {
			// Both arcade folders must hold byte-identical copies of the same two assets, saved
			// under zip names.
			assertArrayEquals(asset("c.png"), Files.readAllBytes(new File(roms, dir + "/neogeo.zip").toPath()));
			assertArrayEquals(asset("d.png"), Files.readAllBytes(new File(roms, dir + "/pgm.zip").toPath()));
			assertTrue(new File(roms, dir + "/bios.bios").exists());
		}
		// These flags record that the one-time arcade and MAME copies ran, so later starts can
		// skip them.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is126firstArcade", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is126firstMAME", false));
		assertTrue(new File(roms, "MAME4all/saves/dont-delete-00001.bin").exists());
		assertTrue(new File(roms, "MAME4all/cfg").isDirectory());
	}
}
