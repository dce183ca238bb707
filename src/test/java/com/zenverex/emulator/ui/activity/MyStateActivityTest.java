/*
 * Exercises MyStateActivity, which lists save states on a local page and a download page and calls
 * the store to share states, download shared ones and restore cloud archives. It also covers
 * StateDownloader's cancel path. setUp starts the store stub, wipes two folders under
 * StoragePaths.externalRoot so files from earlier tests cannot show up, and signs in before any
 * screen opens. myGame builds a ROM folder and a MyGameDao record; the tests then write state and
 * png files next to the ROM. Work done on background threads is awaited through StoreCall.waitFor
 * with a condition instead of a fixed number of looper idles.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.zenverex.sdk.appstore.request.StoreCall.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jiji.emulator.R;
import com.zenverex.emulator.database.DownloadStateDao;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.FileUtils;
import com.zenverex.sdk.util.StateDownloader;
import com.zenverex.sdk.util.StoragePaths;
import com.zenverex.stub.StoreServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyStateActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StoreCall.startServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// Both roots are deleted before each test, so state files and archives written earlier
		// never appear in a list.
		for (String dir : new String[] {"happyfba", "ZenveRex"}) {
			delete(new File(StoragePaths.externalRoot, dir));
		}
		StoreCall.signIn(app);
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	private static void delete(File f) {
		// Recursive delete. listFiles returns null for a plain file or a missing path, which ends
		// the recursion. A false result from delete() on a missing path is ignored.
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	/** A game of my games with its ROM, as a finished download stores it: the folder <work path>/Roms/<type>/<id>. */
	private File myGame(String id, String name, String type, String rom) throws Exception {
		// The folder follows the work path set at call time, so a test that changes the work path
		// has to do it before calling this.
		String path = new File(DldConfigStore.getWorkPath(app), "Roms/" + type + "/" + id).getPath();
		File dir = new File(path);
		dir.mkdirs();
		// An empty ROM file is enough here; only its name goes into the record, through
		// setFileName.
		new File(dir, rom).createNewFile();
		MyGame game = new MyGame();
		game.setGameid(id);
		game.setGamename(name);
		game.setEmulatorType(type);
		game.setFilePath(path);
		game.setFileName(rom);
		game.setIs_ol(0);
		// The record is inserted before any activity opens, so the local page can match states in
		// this folder to the game name.
		new MyGameDao(app).insert(game);
		return dir;
	}

	private MyStateActivity open() {
		return Robolectric.buildActivity(MyStateActivity.class).setup().get();
	}

	/**
	 * A page whose adapter is not set yet counts as empty, so waitFor can check it before the
	 * first load finishes.
	 */
	private static int count(ListView page) {
		ListAdapter adapter = page.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Test
	public void aLocalStateShowsStartsWithItsPathAndIsSharedOnceToTheStore() throws Exception {
		File dir = myGame("1004", "Metal Tank", "FC", "1004.nes");
		File state = new File(dir, "1004.fc1");
		// The state and a png with the same base name go into the game folder itself. The local
		// page then shows exactly one row, described by the game name.
		Files.write(state.toPath(), "nes state".getBytes());
		Files.write(new File(dir, "1004.001.png").toPath(), "png".getBytes());
		MyStateActivity activity = open();
		waitFor(() -> count(activity.localPage) == 1);
		View row = activity.localPage.getAdapter().getView(0, null, activity.localPage);
		assertEquals("Metal Tank", ((TextView) row.findViewById(R.id.description)).getText().toString());

		// Start launches the FC emulator activity by class name and passes the state file's full
		// path as StatePath.
		row.findViewById(R.id.start).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.syvefen.NesBaseActivity", started.getComponent().getClassName());
		assertEquals(state.getPath(), started.getStringExtra("StatePath"));

		// Shares the same state twice. The first share shows share_success and the second shows
		// state_shared, and the second adds no row: the archives table goes from its two seeded
		// rows to three.
		for (int round = 0; round < 2; round++) {
			row.findViewById(R.id.share).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			((EditText) popup.getContentView().findViewById(R.id.cloudconfiguration_name)).setText("Boss door");
			popup.getContentView().findViewById(R.id.enter).performClick();
			// expected is effectively final within each round, so the waitFor lambda can capture
			// it.
			int expected = round == 0 ? R.string.share_success : R.string.state_shared;
			waitFor(() -> app.getString(expected).equals(ShadowToast.getTextOfLatestToast()));
		}
		// Index 2 is the row the share added. Its md5 must equal FileUtils.getMd5 of the state
		// file on disk.
		JsonObject shared = StoreServer.table("archives").get(2).getAsJsonObject();
		assertEquals("Boss door", shared.get("description").getAsString());
		assertEquals("1004.fc1", shared.get("archive_name").getAsString());
		assertEquals(FileUtils.getMd5(state), shared.get("md5").getAsString());
		assertEquals(3, StoreServer.table("archives").size());
	}

	@Test
	public void aLocalStateUnderAPickedStoragePathShowsItsGame() throws Exception {
		// The work path is moved to the app's private files folder before myGame runs, so the ROM
		// and state are stored away from the default root and the page must still find them.
		DldConfigStore.setWorkPath(app, app.getFilesDir().getPath());
		File dir = myGame("1004", "Metal Tank", "FC", "1004.nes");
		Files.write(new File(dir, "1004.fc1").toPath(), "nes state".getBytes());
		Files.write(new File(dir, "1004.001.png").toPath(), "png".getBytes());
		MyStateActivity activity = open();
		waitFor(() -> count(activity.localPage) == 1);
		View row = activity.localPage.getAdapter().getView(0, null, activity.localPage);
		assertEquals("Metal Tank", ((TextView) row.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void aSharedStateDownloadsIntoTheStateFolderIsRecordedAndResumes() throws Exception {
		myGame("1001", "Star Racer", "GBA", "1001.gba");
		MyStateActivity activity = open();
		// The shared-states button opens a list dialog. With Star Racer in my games, it holds a
		// single entry.
		activity.findViewById(R.id.shared_states).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, list.getListView().getCount());
		assertEquals("Before the last race", list.getListView().getItemAtPosition(0));
		shadowOf(list).clickOnItem(0);

		// Picking the entry downloads the state and then starts the emulator, so waiting for a
		// started activity also waits for the file.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		String md5 = StoreServer.table("archives").get(0).getAsJsonObject().get("md5").getAsString();
		// The stored name is the archive's md5 from the store table followed by the file name,
		// giving <md5>1001.ss0 inside StoragePaths.stateDir.
		String state = StoragePaths.stateDir + File.separator + md5 + "1001.ss0";
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.syvefen.GbaBaseActivity", started.getComponent().getClassName());
		assertEquals(state, started.getStringExtra("StatePath"));
		// Comparing bytes with the stub's source file shows that the whole file was written, not
		// merely created.
		assertArrayEquals(Files.readAllBytes(new File("stubs/store/files/states/1001.ss0").toPath()), Files.readAllBytes(new File(state).toPath()));
		// The download is recorded once in DownloadStateDao and appears as one row on the download
		// page.
		assertEquals(1, new DownloadStateDao(app).getAll().size());
		assertEquals(1, count(activity.downloadPage));
	}

	@Test
	public void aSharedStateWhoseFileIsGoneFailsAndItsDownloadEnds() throws Exception {
		myGame("1001", "Star Racer", "GBA", "1001.gba");
		// The first archive now points at a file the stub does not serve, so the download fails.
		StoreServer.table("archives").get(0).getAsJsonObject().addProperty("file", "states/gone.ss0");
		MyStateActivity activity = open();
		activity.findViewById(R.id.shared_states).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> app.getString(R.string.status_download_fail).equals(ShadowToast.getTextOfLatestToast()));
		// Checks that the download thread ends after the failure and does not keep running into
		// the next test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("ArchiveDownloadThread")));
	}

	@Test
	public void restoreListsTheCloudArchivesAndReplaceDownloadsOneIntoItsFolder() throws Exception {
		File dir = myGame("1001", "Star Racer", "GBA", "star.gba");
		// A copy of the stub's 1001.ss0 in the game folder makes that archive present locally.
		Files.copy(new File("stubs/store/files/states/1001.ss0").toPath(), new File(dir, "1001.ss0").toPath());
		Files.write(new File(dir, "100.001.png").toPath(), "png".getBytes());
		MyStateActivity activity = open();
		activity.findViewById(R.id.cloud_restore).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The restore dialog's adapter fills in asynchronously. It ends with two rows: the archive
		// held locally and one that exists only in the cloud.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View local = list.getAdapter().getView(0, null, list), cloudOnly = list.getAdapter().getView(1, null, list);
		assertEquals("Star Racer\n1001.ss0", ((TextView) local.findViewById(R.id.archive_name)).getText().toString());
		// Replace is INVISIBLE, keeping its layout space, for the archive already on the device,
		// and VISIBLE for the cloud-only one.
		assertEquals(View.INVISIBLE, local.findViewById(R.id.replace).getVisibility());
		assertEquals(View.VISIBLE, cloudOnly.findViewById(R.id.replace).getVisibility());

		cloudOnly.findViewById(R.id.replace).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.replace_local_archive), shadowOf(confirm).getTitle().toString());
		// Confirming replace_local_archive downloads the cloud archive as 1003.sta under
		// happyfba/.states in externalRoot.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File restored = new File(StoragePaths.externalRoot, "happyfba/.states/1003.sta");
		// The state file already exists while it is still downloading, as the cancel test shows,
		// so the thumbnail named <state>.png is waited for instead.
		waitFor(() -> new File(restored.getPath() + ".png").exists());
		// the restore's last messages reach this screen, not the next test's start-up
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("ArchiveRestoreThread")));
		ShadowLooper.idleMainLooper();
		// Once the restore thread has ended, the restored bytes must match the stub's 1003.sta
		// exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/store/files/states/1003.sta").toPath()), Files.readAllBytes(restored.toPath()));
	}

	@Test
	public void anArchiveCancelledWhileDownloadingIsNotKept() throws Exception {
		// Released only after cancel has been pressed. Until then the stub holds the response at
		// half its body.
		CountDownLatch cancelled = new CountDownLatch(1);
		// Port 0 takes a free loopback port. The handler declares 2048 bytes, sends 1024, then
		// blocks on the latch, so the download is mid-file when it is cancelled.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 2048);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[1024]);
				out.flush();
				cancelled.await();
				out.write(new byte[1024]);
			} catch (InterruptedException e) {
				// the test ended
			}
		});
		slow.start();
		// StateDownloader is driven directly, with the opened activity as its context.
		StateDownloader downloader = new StateDownloader(open());
		// the restore's progress dialog with its cancel button (no other archive to restore)
		downloader.downloadArchives(new ArrayList<ArchiveCheck>(), null);
		Gson gson = new Gson();
		// Gson's fromJson parses leniently, which accepts the single-quoted JSON. The URL uses the
		// slow server's actual port.
		StateDownloadInfo info = gson.fromJson("{'downloadurl': 'http://127.0.0.1:" + slow.getAddress().getPort() + "/1003.sta', 'archive_name': '1003.sta', "
				+ "'emulatorshortname': 'ARCADE', 'gameid': '1003', 'thumbnail': 'http://img.gamecdn.example/files/states/1003.png'}", StateDownloadInfo.class);
		// downloadArchive runs on its own thread, so the test thread stays free to press cancel
		// and release the server.
		Thread restore = new Thread(() -> downloader.downloadArchive(info, gson.fromJson("{'archive_name': '1003.sta'}", ArchiveCheck.class)));
		restore.start();
		File part = new File(StoragePaths.externalRoot, "happyfba/.states/1003.sta");
		// Waiting for bytes on disk makes the cancel land after the first 1024 bytes and before
		// the rest.
		waitFor(() -> part.length() > 0);
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle runs the click on the progress dialog's positive button, the cancel, before the
		// latch lets the server send the second half.
		ShadowLooper.idleMainLooper();
		cancelled.countDown();
		// Bounded join: if the download thread never ends, the test continues after 20 seconds and
		// the final check still runs.
		restore.join(20000);
		ShadowLooper.idleMainLooper();
		// stop(0) closes the server without waiting for open exchanges.
		slow.stop(0);
		// The partly written file must not remain after the cancel.
		assertFalse(part.exists());
	}

	@Test
	public void restoreWithTheServerDownShowsTheNetworkError() throws Exception {
		// With the store down, the restore button reports net_error as a toast.
		StoreServer.stop();
		MyStateActivity activity = open();
		activity.findViewById(R.id.cloud_restore).performClick();
		waitFor(() -> app.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
	}
}
