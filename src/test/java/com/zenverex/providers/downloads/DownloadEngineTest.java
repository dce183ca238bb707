package com.zenverex.providers.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.ui.activity.DownloadList;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.StoreApp;
import com.zenverex.sdk.appstore.request.GameDownloader;
import com.zenverex.sdk.util.DldConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
	private HttpServer server;
	private String base;
	private Application app;
	private GameDownloader downloader;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("game.iso"));
		out.write(new byte[20000]);
		out.close();
		final byte[] body = zip.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().startsWith("/files/");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream os = exchange.getResponseBody()) {
				if (found) {
					os.write(body);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		app = StoreApp.start();
		downloader = (GameDownloader) AppStoreManager.getInstance(app).getDelegate();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Game game(String id, String emulator) {
		Game game = new Game();
		game.setGameid(id);
		game.setGamename("Game " + id);
		game.setEmulatorshortname(emulator);
		game.setSize("20000");
		return game;
	}

	/** Does the host's part: hands every started service its intent, and idles the main looper. */
	private void runUntil(Callable<Boolean> done) throws Exception {
		ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class).create();
		ServiceController<InstallService> installs = Robolectric.buildService(InstallService.class).create();
		long end = System.currentTimeMillis() + 40000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				(InstallService.class.getName().equals(intent.getComponent().getClassName()) ? installs : downloads)
						.withIntent(intent).startCommand(0, 0);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void queuedGamesDownloadAndLandInMyGamesZipsUnpacked() throws Exception {
		View view = new View(app);
		downloader.startDownloadWithTitle(game("1001", "GBA"), base + "/files/1001.zip", "1001.zip", "putong", "", "", "20000", "game.iso", view);
		downloader.startDownloadWithTitle(game("1004", "PSP"), base + "/files/1004.zip", "1004.zip", "putong", "", "", "20000", "game.iso", view);
		assertEquals(2, downloader.getCount());
		final MyGameDao myGames = new MyGameDao(app);
		final File psp = new File(DldConfigStore.getWorkPath(app), "Roms/PSP/1004");
		runUntil(() -> downloader.getCount() == 0 && !new File(psp, "1004.zip").exists());
		assertTrue(myGames.existsByGameId("1001"));
		assertTrue(myGames.existsByGameId("1004"));
		assertTrue(new File(DldConfigStore.getWorkPath(app), "Roms/GBA/1001/1001.zip").isFile());
		assertEquals(20000, new File(psp, "game.iso").length());
		assertEquals(psp.getPath(), myGames.findByGameId("1004").getFilePath());
	}

	@Test
	public void failedDownloadsEndInErrorOrWaitForRetry() throws Exception {
		View view = new View(app);
		downloader.startDownloadWithTitle(game("1002", "GBA"), base + "/missing/1002.zip", "1002.zip", "putong", "", "", "1", "", view);
		runUntil(() -> downloader.getGameState(game("1002", "GBA")) == 15);
		server.stop(0);
		downloader.startDownloadWithTitle(game("1003", "GBA"), base + "/files/1003.zip", "1003.zip", "putong", "", "", "1", "", view);
		runUntil(() -> downloader.getGameState(game("1003", "GBA")) == 13);
		try (Cursor c = app.getContentResolver().query(DownloadsContract.CONTENT_URI, null, "gameid = ?", new String[] {"1003"}, null)) {
			c.moveToFirst();
			assertEquals(194, c.getInt(c.getColumnIndexOrThrow("status")));
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("numfailed")));
		}

		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		ListView rows = list.getListView();
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		Button state = (Button) rows.getChildAt(0).findViewById(com.jiji.emulator.R.id.download_state);
		assertEquals(app.getString(com.jiji.emulator.R.string.download_error), state.getText().toString());
		state.performClick();
		assertEquals(11, downloader.getGameState(game("1002", "GBA")));
	}
}
