/*
 * Covers how EmulatorLauncher gets an emulator in place. Starting a game whose emulator is missing
 * downloads its APK from the store and hands it to the system installer, and a second start reuses
 * the saved APK. The PS BIOS must be copied to a freshly chosen path, and a cancelled or offline
 * attempt must start nothing and report no refusal. setUp starts the store server, grants
 * network-state permission and empties the emulators folder, so each test begins with no saved
 * APKs.
 */
package com.zenverex.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmulatorInstallTest {

	@Before
	public void setUp() throws Exception {
		StoreCall.startServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// listFiles gives null when the folder does not exist, which the loop condition allows
		// for.
		File[] left = new File(StoragePaths.emulatorsDir).listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	/** Idles the main looper until an activity was started (the installer comes after the gate's answer). */
	public static Intent awaitStarted(Activity activity) throws Exception {
		Intent[] started = new Intent[1];
		// started[0] keeps the first intent found, because getNextStartedActivity consumes it and
		// a later poll would return null.
		StoreCall.waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Checks the system installer was handed the APK the store serves under that name. */
	public static void assertInstallerFor(Intent installer, String apk) throws Exception {
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Comparing the bytes with the store's file of the same name shows the installer received
		// the complete download.
		assertArrayEquals(Files.readAllBytes(new File("stubs/store/files/emulators", apk).toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}

	@Test
	public void startingAPsGameWithoutItsEmulatorDownloadsItFromTheStoreAndAfterTheGateRefusesOpensTheInstaller() throws Exception {
		MyGame game = new MyGame();
		game.setGameid("1008");
		game.setGamename("Disc Hero");
		game.setSize("2048");
		game.setEmulatorType("PS");
		game.setIcon("");
		game.setFilePath("/sdcard/Games/PS");
		game.setFileName("hero.cue");
		new MyGameDao(RuntimeEnvironment.getApplication()).insert(game);
		Activity home = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		// Idling lets the list load the inserted game, so row 0 exists before the start button is
		// looked up.
		ShadowLooper.idleMainLooper();
		View start = ((ListView) home.findViewById(R.id.mygame_list)).getChildAt(0).findViewById(R.id.start);
		start.performClick();

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("PS " + home.getString(R.string.dialog_title_emulator_downloading), shadowOf(progress).getTitle().toString());
		assertInstallerFor(awaitStarted(home), "ePSXe.apk");
		assertFalse(progress.isShowing());

		// the APK now lies in the emulators folder: the next start hands it over without a download
		start.performClick();
		assertInstallerFor(awaitStarted(home), "ePSXe.apk");
		// The same dialog is still the latest, so the second start opened no new progress dialog.
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void thePsBiosReachesAStoragePathJustPicked() {
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked");
		// The path is built with File.separator the way a chosen ROM folder is passed; the BIOS
		// file must then exist there with content.
		new EmulatorLauncher(RuntimeEnvironment.getApplication()).copyPsBios(picked.getPath() + File.separator + "Roms" + File.separator + "PS");
		assertTrue(new File(picked, "Roms/PS/SCPH1001.BIN").length() > 0);
	}

	@Test
	public void aCancelledDownloadInstallsNothingAndWithoutNetworkOnlyAToastShows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<PrivacyGate.AgreementException> refusals = new ArrayList<PrivacyGate.AgreementException>();
		PrivacyGate.ResultCallback callback = new PrivacyGate.ResultCallback() {
			@Override
			public void onFailure(PrivacyGate.AgreementException e) {
				refusals.add(e);
			}
		};

		// the store stand-in answers one request at a time: a request whose body never ends holds the app's
		try (Socket hold = new Socket("127.0.0.1", 80)) {
			OutputStream out = hold.getOutputStream();
			// Content-Length 1 with no body byte keeps the server waiting on this request, so the
			// app's list request queues behind it until the x is written.
			out.write("POST /clientapi/ HTTP/1.1\r\nHost: api.example\r\nContent-Length: 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			new EmulatorLauncher(activity).installOrDownloadEmulator("PS", callback);
			Thread install = null;
			// Polls up to 500 times, 10 ms apart, for the install thread whose stack is inside
			// AppListFetcher, which shows it is waiting on the store.
			for (int i = 0; i < 500 && install == null; i++) {
				Thread.sleep(10);
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t instanceof EpsxeInstallThread && Arrays.toString(t.getStackTrace()).contains(AppListFetcher.class.getName())) {
						install = t;
					}
				}
			}
			assertNotNull("install thread asks the store for the list", install);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// Cancelling while the install thread is still waiting must bring up the cancelled
			// toast.
			progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(activity.getString(R.string.canceled), ShadowToast.getTextOfLatestToast());
			// Writing the last body byte releases the held request, and the install thread must
			// then end within 20 s.
			out.write('x');
			out.flush();
			install.join(20000);
			assertFalse(install.isAlive());
		}
		ShadowLooper.idleMainLooper();
		// Cancelling reports no refusal to the callback and starts no installer.
		assertTrue(refusals.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A null active network makes the launcher treat the device as offline, so only the
		// no-network toast appears.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new EmulatorLauncher(activity).installOrDownloadEmulator("NDS", callback);
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertTrue(refusals.isEmpty());
	}
}
