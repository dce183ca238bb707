/*
 * Drives the game download pipeline under Robolectric end to end: GameDownloader queues downloads,
 * DownloadService and InstallService carry them out, and results land in MyGameDao, on disk and in
 * the downloads content provider. Robolectric only records started services, so runUntil plays the
 * host by feeding each recorded intent to the matching controller and idling the main looper until
 * a condition holds. setUp restarts the store server with fresh client singletons through
 * StoreCall.startServer, and tearDown stops it. The tests cover unpacking zips, failure and retry
 * as shown in DownloadList, and pause and resume over HTTP Range requests.
 */
package com.zenverex.providers.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jiji.emulator.R;
import com.sun.net.httpserver.HttpServer;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.DownloadList;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.appstore.request.GameDownloader;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.stub.StoreServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
	private static final String FILES = "http://api.example/files/roms/";
	private Application app;
	private GameDownloader downloader;
	private ServiceController<DownloadService> downloads;
	private ServiceController<InstallService> installs;

	@Before
	public void setUp() throws Exception {
		StoreCall.startServer();
		app = RuntimeEnvironment.getApplication();
		// Creates the client singleton with the application context before the download manager is
		// fetched, since StoreCall notes these singletons keep their first context.
		AppStoreClient.getInstance(app);
		downloader = (GameDownloader) AppStoreManager.getInstance(app).getDelegate();
		// Each service is built and created once per test, and runUntil reuses the same
		// controller, and so the same service object, for every intent it delivers.
		downloads = Robolectric.buildService(DownloadService.class).create();
		installs = Robolectric.buildService(InstallService.class).create();
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	static Game game(String id, String emulator) {
		Game game = new Game();
		game.setGameid(id);
		game.setGamename("Game " + id);
		game.setEmulatorshortname(emulator);
		game.setSize("152");
		return game;
	}

	/** Does the host's part: hands every started service its intent, and idles the main looper. */
	private void runUntil(Callable<Boolean> done) throws Exception {
		// Each wait allows 40 seconds of wall time before the timed-out assertion fails.
		long end = System.currentTimeMillis() + 40000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent intent;
			// Drains every recorded start intent, routing InstallService intents to installs and
			// all others to downloads.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				(InstallService.class.getName().equals(intent.getComponent().getClassName()) ? installs : downloads)
						.withIntent(intent).startCommand(0, 0);
			}
			// Idling delivers work posted to the main thread, and the 20 ms sleep gives the worker
			// threads time between rounds.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void queuedGamesDownloadAndLandInMyGamesZipsUnpacked() throws Exception {
		View view = new View(app);
		downloader.startDownloadWithTitle(game("1003", "ARCADE"), FILES + "1003.zip", "1003.zip", "putong", "", "", "146", "", view);
		downloader.startDownloadWithTitle(game("1006", "NDS"), FILES + "1006.zip", "1006.zip", "putong", "", "", "158", "", view);
		// Both games are counted right after queuing, before any service has run.
		assertEquals(2, downloader.getDownloadCount());
		final File nds = new File(DldConfigStore.getWorkPath(app), "Roms/NDS/1006");
		// Done means the queue is empty and the NDS zip is gone from its folder, while the arcade
		// game is expected to stay a single 146-byte file.
		runUntil(() -> downloader.getDownloadCount() == 0 && !new File(nds, "1006.zip").exists());
		MyGameDao myGames = new MyGameDao(app);
		MyGame arcade = myGames.findByGameId("1003");
		assertEquals(1, arcade.getIs_ol());
		assertEquals(146, new File(arcade.getFilePath(), arcade.getFileName()).length());
		// The NDS entry points at the unpacked folder itself, which must hold the extracted files.
		assertEquals(nds.getPath(), myGames.findByGameId("1006").getFilePath());
		assertTrue(nds.list().length > 0);
	}

	@Test
	public void aZipWithDataDescriptorsAndChineseNamesUnpacksUnderThoseNames() throws Exception {
		File dir = new File(DldConfigStore.getWorkPath(app), "Roms/GBA/3001");
		dir.mkdirs();
		File zip = new File(dir, "3001.zip");
		// names in GB2312 (not marked UTF-8), sizes in a data descriptor after each entry's data
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), Charset.forName("GB2312"))) {
			out.putNextEntry(new ZipEntry("存档/游戏.gba"));
			out.write(new byte[] {1, 2, 3});
		}
		// onHandleIntent is called directly, so the unpack runs on the test thread and has
		// finished when it returns; the extras name the target folder, the zip, the game id and
		// the sizes.
		installs.get().onHandleIntent(new Intent(app, InstallService.class).putExtra("targetPath", dir.getPath())
				.putExtra("sourcePath", zip.getPath()).putExtra("gameId", "3001").putExtra("fileSize", 3L).putExtra("onZipSize", 0L));
		// Reading the entry back under its decoded folder and name shows the GB2312 names were not
		// taken as UTF-8.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "存档/游戏.gba").toPath()));
	}

	@Test
	public void failedDownloadsEndInErrorOrWaitForRetry() throws Exception {
		View view = new View(app);
		downloader.startDownloadWithTitle(game("1002", "GBA"), FILES + "missing.zip", "1002.zip", "putong", "", "", "1", "", view);
		runUntil(() -> downloader.getGameState(game("1002", "GBA")) == 15);
		// The first download fails while the server is up, and the second is started after it
		// stops, so the two failures are expected to reach different states.
		StoreServer.stop();
		downloader.startDownloadWithTitle(game("1004", "FC"), FILES + "1004.zip", "1004.zip", "putong", "", "", "1", "", view);
		runUntil(() -> downloader.getGameState(game("1004", "FC")) == 13);
		try (Cursor c = app.getContentResolver().query(DownloadsContract.CONTENT_URI, null, "gameid = ?", new String[] {"1004"}, null)) {
			c.moveToFirst();
			assertEquals(194, c.getInt(c.getColumnIndexOrThrow("status")));
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("numfailed")));
		}

		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		ListView rows = list.getListView();
		// The ListView is measured and laid out by hand because it creates no child rows before
		// layout, and getChildAt would return null.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		Button state = (Button) rows.getChildAt(0).findViewById(R.id.download_state);
		assertEquals(app.getString(R.string.download_error), state.getText().toString());
		// The game state is read right after the click, without idling, so the retry must take
		// effect inside the click handler.
		state.performClick();
		assertEquals(11, downloader.getGameState(game("1002", "GBA")));
		// the open list follows the downloads: the retried one is queued, a new one appears
		downloader.startDownloadWithTitle(game("1001", "GBA"), FILES + "1001.zip", "1001.zip", "putong", "", "", "1", "", view);
		ShadowLooper.idleMainLooper();
		// A second layout rebuilds the rows after idling, so row 0 and the count reflect the
		// retried and the newly queued download.
		rows.layout(0, 0, 480, 800);
		assertEquals(3, rows.getCount());
		state = (Button) rows.getChildAt(0).findViewById(R.id.download_state);
		assertEquals(app.getString(R.string.download_queued), state.getText().toString());
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		// A fixed seed gives a 300000-byte body that can be compared byte for byte after the
		// resume.
		final byte[] body = new byte[300000];
		new java.util.Random(1).nextBytes(body);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Every non-digit is stripped from the Range header, so "bytes=120000-" yields 120000;
			// the rest is then sent with status 206 and a matching length.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// 1000-byte chunks 5 ms apart make the whole body take about 1.5 s, which leaves
				// time to pause midway.
				for (int i = from; i < body.length; i += 1000) {
					out.write(body, i, Math.min(1000, body.length - i));
					Thread.sleep(5);
				}
			} catch (Exception e) {
				// the paused download hung up
			}
		});
		slow.start();
		final Game game = game("2001", "GBA");
		downloader.startDownloadWithTitle(game, "http://127.0.0.1:" + slow.getAddress().getPort() + "/2001.zip", "2001.zip", "putong", "", "", "1", "", new View(app));
		final File file = new File(DldConfigStore.getWorkPath(app), "Roms/GBA/2001/2001.zip");
		// Waiting for more than 50000 bytes on disk makes the pause land after real progress.
		runUntil(() -> file.length() > 50000);
		downloader.pauseDownload("2001");
		// The download counts as stopped once the file has not grown over 300 ms.
		runUntil(() -> {
			long before = file.length();
			Thread.sleep(300);
			return before == file.length();
		});
		assertEquals(13, downloader.getGameState(game));
		assertTrue(file.length() < body.length);
		downloader.resumeDownload("2001");
		// Completion is taken as the game's MyGameDao entry appearing; the file must then equal
		// the body exactly, which a wrong resume offset would break.
		runUntil(() -> new MyGameDao(app).existsByGameId("2001"));
		slow.stop(0);
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}
}
