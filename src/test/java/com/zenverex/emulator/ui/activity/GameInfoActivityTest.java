/*
 * Covers a store game's detail screen against the local store server. It checks an owned GBA game
 * shown as downloaded and started from its local zip, and a logged-out download that registers an
 * account before offering a choice and queuing. It also checks a local zip whose md5 matches the
 * server's, which goes into My Games without downloading. Each download test first presses
 * download with the server stopped, which must fail with a toast and leave the button usable.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenverex.sdk.appstore.request.StoreCall.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.stub.StoreServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {
	/**
	 * The application all helpers and assertions share.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		StoreCall.startServer();
		app = RuntimeEnvironment.getApplication();
		// The store client instance is created up front, before any activity asks for it.
		AppStoreClient.getInstance(app);
	}

	@After
	public void tearDown() {
		// Stops the server even if a test fails before restarting it.
		StoreServer.stop();
	}

	private GameInfoActivity open(String gameId) throws Exception {
		// Only the id matters; the name is a placeholder, and the asserts read the name from the
		// server's details.
		Intent intent = new Intent(app, GameInfoActivity.class).putExtra("gameId", gameId).putExtra("gameName", "?");
		final GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		// The download button turns visible only once the game's details have loaded, so this
		// waits for that.
		waitFor(() -> activity.findViewById(R.id.game_download).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String text(GameInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A download pressed while the store is down fails with a toast and can be pressed again once it is back. */
	private void tryWithTheStoreDown(Button download) throws Exception {
		// Stops the server, resets toasts so only this press's toast counts, and after the check
		// restarts the server on port 80 so the rest of the test can talk to it.
		StoreServer.stop();
		ShadowToast.reset();
		download.performClick();
		waitFor(() -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(download.isEnabled());
		StoreServer.start(80);
	}

	@Test
	public void showsStoreInfoAndStartsTheGameOnceItIsMine() throws Exception {
		// An existing zip and a MyGame row with is_ol 0 make game 1002 count as owned before the
		// screen opens.
		File dir = new File(app.getFilesDir(), "Roms/GBA/1002");
		dir.mkdirs();
		new File(dir, "1002.zip").createNewFile();
		MyGame mine = new MyGame();
		mine.setGameid("1002");
		mine.setEmulatorType("GBA");
		mine.setFilePath(dir.getPath());
		mine.setFileName("1002.zip");
		mine.setIs_ol(0);
		new MyGameDao(app).insert(mine);

		GameInfoActivity activity = open("1002");
		assertEquals("Dragon Tactics", text(activity, R.id.game_name));
		assertEquals("Turn-based battles with dragons.", text(activity, R.id.game_description));
		assertEquals(app.getString(R.string.download_success), text(activity, R.id.game_download));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.game_start).getVisibility());
		// The cloud configuration entry stays hidden for a non-PSP game.
		assertEquals(View.GONE, activity.findViewById(R.id.game_cloud_configuration).getVisibility());
		activity.findViewById(R.id.start_game_single).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.syvefen.GbaBaseActivity", started.getComponent().getClassName());
		// The GBA start passes the rom as the MyGame folder joined with its file name.
		assertEquals(new File(dir, "1002.zip").getPath(), started.getStringExtra("RomPath"));
	}

	@Test
	public void downloadWhileLoggedOutRegistersOffersTheChoiceAndQueues() throws Exception {
		GameInfoActivity activity = open("1001");
		// Game 1001 is not owned, so there is no start button.
		assertEquals(View.GONE, activity.findViewById(R.id.game_start).getVisibility());
		Button download = (Button) activity.findViewById(R.id.game_download);
		assertEquals(app.getString(R.string.download_downloadable), download.getText().toString());
		assertFalse(new AccountPrefs(app).isLoggedIn());
		tryWithTheStoreDown(download);

		download.performClick();
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		// Pressing download while logged out registers an account before the choice pops up.
		assertTrue(new AccountPrefs(app).isLoggedIn());
		PopupWindow choice = shadowOf(app).getLatestPopupWindow();
		// One of the two download options is hidden; the other is taken below, and taking it
		// closes the popup.
		assertEquals(View.GONE, choice.getContentView().findViewById(R.id.baidupanxiazai).getVisibility());
		choice.getContentView().findViewById(R.id.putongxiazai).performClick();
		assertFalse(choice.isShowing());
		// The button text switches to queued once the download is accepted.
		waitFor(() -> app.getString(R.string.download_queued).equals(download.getText().toString()));
	}

	@Test
	public void localZipWithTheServersMd5GoesStraightIntoMyGames() throws Exception {
		File zip = new File(DldConfigStore.getWorkPath(app), "Roms/MD/1007/1007.zip");
		zip.getParentFile().mkdirs();
		// The zip is copied from the same file the server serves, so its md5 matches the server's.
		Files.copy(new File("stubs/store/files/roms/1007.zip").toPath(), zip.toPath());
		StoreCall.signIn(app);
		GameInfoActivity activity = open("1007");
		tryWithTheStoreDown((Button) activity.findViewById(R.id.game_download));
		activity.findViewById(R.id.game_download).performClick();
		waitFor(() -> new MyGameDao(app).existsByGameId("1007"));
		// No download choice popup is shown; the game goes straight into My Games with the zip's
		// folder as its path.
		assertEquals(null, shadowOf(app).getLatestPopupWindow());
		assertEquals(zip.getParentFile().getPath(), new MyGameDao(app).findByGameId("1007").getFilePath());
		waitFor(() -> activity.findViewById(R.id.game_start).getVisibility() == View.VISIBLE);
		// Once the game is registered, the screen shows it as downloaded with a start button.
		assertEquals(app.getString(R.string.download_success), text(activity, R.id.game_download));
	}
}
