/*
 * Exercises netplay from the emulator screens under Robolectric, sharing static state across
 * tests: FrameHook, Network.PORT, FrameHook.config, BaseActivity.keyBits and
 * WifiDiscovery.instance. The NES screen creates a room through its menu, is relaunched as host,
 * and takes a second player run as NetplayPeer in a separate JVM. The arcade screen joins a room
 * on a room server run as its own process. Other tests cover discovery replies, a room search
 * whose port is taken, the blanking of a rejoining player's inputs, and creating a room without
 * Wi-Fi. The helpers fake the Wi-Fi address, open the netplay dialog with MENU, follow a
 * finish-and-restart, and pump frames with the main looper.
 */
package com.zenverex.netplay.kryo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.syvefen.BaseActivity;
import com.syvefen.HeadsetPlugReceiver;
import com.syvefen.NesBaseActivity;
import com.zenverex.emu.afba.Main;
import com.zenverex.netplay.EmuNetplayLauncher;
import com.zenverex.netplay.R;
import com.zenverex.netplay.connection.ConnectItem;
import com.zenverex.netplay.connection.WifiDiscovery;
import com.zenverex.netplay.dialog.ConnectAdapter;
import com.zenverex.netplay.dialog.GameLaunchListener;
import com.zenverex.stub.ShadowFbaEmu;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Netplay from the emulator screens: the netplay dialog, the app's launcher, FrameHook on the screen. */
@RunWith(RobolectricTestRunner.class)
public class NetplayScreenTest {
	final Application app = RuntimeEnvironment.getApplication();
	final InetAddress local = InetAddress.getLoopbackAddress();

	/** The Wi-Fi the phone is on: this machine's loopback, or none. */
	void wifi(InetAddress addr) {
		// With a null address the info carries none, which the create test uses for a phone off
		// Wi-Fi.
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (addr != null) shadowOf(info).setInetAddress(addr);
		shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(info);
	}

	static Dialog menu(Activity screen) {
		// Returns the latest dialog shown, so if MENU opens nothing it gives an older dialog or
		// null.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return ShadowDialog.getLatestDialog();
	}

	/** The screen was finished and started again (the launcher's launch): the new one, as Android brings it up. */
	static <T extends Activity> ActivityController<T> relaunched(ActivityController<T> old, Class<T> type) {
		// The restart intent is taken from the old screen's started-activity queue before that
		// screen is torn down.
		Intent again = shadowOf(old.get()).getNextStartedActivity();
		assertTrue(old.get().isFinishing());
		// The old screen's lifecycle ends before the new one is set up with the same intent.
		old.pause().stop().destroy();
		return Robolectric.buildActivity(type, again).setup();
	}

	/** Runs the screen's frames (the core's frame loop, on the main thread, a frame each 5 ms) until done or out of time. */
	static void play(Runnable frame, BooleanSupplier done, long millis) throws InterruptedException {
		// Done is checked before each frame, so an already finished condition runs no frame;
		// timing out does not fail, so callers assert afterward.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			frame.run();
			// Idling runs what the frame posted to the main thread before the next frame.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void roomCreatedOnTheScreenTakesASecondPlayer() throws Exception {
		wifi(local);
		// A fresh port in the static Network.PORT keeps this room's server off ports used by other
		// tests.
		Network.PORT = RoomServerTest.freePort();
		Intent start = new Intent().putExtra("EmuType", "FC").putExtra("RomPath", new File(app.getCacheDir(), "duel.nes").getPath());
		ActivityController<NesBaseActivity> first = Robolectric.buildActivity(NesBaseActivity.class, start).setup();
		menu(first.get()).findViewById(R.id.create_game).performClick();
		ActivityController<NesBaseActivity> host = relaunched(first, NesBaseActivity.class);
		final StringBuffer said = new StringBuffer();
		Process phone = null;
		try {
			// the screen's FrameHook runs the room's server on the phone's Wi-Fi address, and says so on the LAN
			for (int i = 0; i < 200 && !WifiDiscovery.instance.hosting(); i++) Thread.sleep(10);
			assertTrue(WifiDiscovery.instance.hosting());
			// Presses DPAD_UP, which sets bit 0 (0x01) of keyBits.
			new HeadsetPlugReceiver(host.get()).onSendKeyDown(KeyEvent.KEYCODE_DPAD_UP);   // key map slot 0
			play(BaseActivity::emulateFrame, () -> FrameHook.client.player_id == 0 && (BaseActivity.keyBits & 1) != 0, 20000);

			// a second phone joins (in a JVM of its own, FrameHook being static): each screen gets the other's pad
			phone = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
					"-Drobolectric.usePreinstrumentedJars=false", "-Dpeer.port=" + Network.PORT,
					"org.junit.runner.JUnitCore", NetplayPeer.class.getName()).redirectErrorStream(true).start();
			final InputStream out = phone.getInputStream();
			// Draining the child's output on a daemon thread keeps the test able to search the
			// peer's prints, and its "OK" line, while frames run.
			RoomServerTest.daemon(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(out))) {
					for (String l; (l = in.readLine()) != null; ) said.append(l).append('\n');
				} catch (IOException e) { }
			});
			// Bit 0x40 is the peer's BUTTON_1 (slot 6) arriving at the host.
			play(BaseActivity::emulateFrame, () -> (BaseActivity.keyBits & 0x40) != 0 && said.indexOf("peer player") >= 0, 90000);
			// Own bit 0x01 plus the peer's 0x40 gives 0x41, which the peer prints in decimal as
			// 65.
			assertEquals(0x41, BaseActivity.keyBits & 0xFF);
			assertTrue(said.toString(), said.indexOf("peer player 1 keys 65") >= 0);
		} finally {
			// Finishing and pausing the host closes the room, so hosting must end.
			host.get().finish();
			host.pause();
		}
		assertFalse(WifiDiscovery.instance.hosting());
		// the room closed with the host: the other phone's game ends
		assertTrue(phone.waitFor(30, TimeUnit.SECONDS));
		assertTrue(said.toString(), said.indexOf("OK (1 test)") >= 0);
	}

	@Test
	public void arcadeScreenJoinsARoomOfTheRoomServer() throws Exception {
		int port = RoomServerTest.freePort();
		Process server = RoomServerTest.launcher("-s", "127.0.0.1", "-p", "" + port);
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Blocks until the server prints "Server opened"; the loop also ends at end of output.
			for (String line = ""; line != null && !line.contains("Server opened"); ) line = out.readLine();
			// someone plays in the room already; its state marks the arcade's player 4
			Network.PORT = port;
			final RoomServerTest.ToyEmu other = new RoomServerTest.ToyEmu() {
				// Puts 0x5A at offset 12 of the room's state, which the arcade screen should load
				// into keys[3].
				public ByteBuffer writeSaveState() { return ByteBuffer.allocate(16).putInt(12, 0x5A); }
			};
			other.pad = 0x0A;
			NetplayerClient a = new NetplayerClient(other, app);
			a.connect(local);
			final AtomicBoolean playing = new AtomicBoolean(true);
			RoomServerTest.daemon(() -> { while (playing.get()) RoomServerTest.step(a); });
			// Waits until the server has player 0 in sync, then drains the rest of its output on a
			// daemon thread.
			for (String line = ""; line != null && !line.contains("player joins sync , 0"); ) line = out.readLine();
			RoomServerTest.daemon(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } });

			// the arcade screen picks the room in the room list
			Intent start = new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "fightdemo.zip")));
			ActivityController<Main> first = Robolectric.buildActivity(Main.class, start).setup();
			Dialog play = menu(first.get());
			// The room list is built by hand with the one room on the server and wired to the same
			// launcher the app uses.
			Dialog list = new Dialog(first.get());
			list.setContentView(R.layout.game_room_list);
			ListView rooms = (ListView) list.findViewById(R.id.gameroomlist);
			rooms.setAdapter(new ConnectAdapter(first.get(), new ConnectItem[] {ConnectItem.Client(local, port, null, "room")}));
			rooms.setOnItemClickListener(new GameLaunchListener(new EmuNetplayLauncher(first.get()), first.get(), play, list));
			list.show();
			rooms.performItemClick(null, 0, 0);
			// Launching must close both the netplay dialog and the room list.
			assertFalse(play.isShowing() || list.isShowing());
			// Zeroing keys[3] means a later 0x5A can only have come from the loaded state.
			ShadowFbaEmu.keys[3] = 0;
			ActivityController<Main> screen = relaunched(first, Main.class);

			screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
			// Frames run through FrameHook.OnFrameStart until each side has the other's pad: 0x0A
			// in the core's player 1 and up (1) at the other's player 2.
			play(FrameHook::OnFrameStart, () -> ShadowFbaEmu.keys[0] == 0x0A && other.seen.get(1) == 1, 20000);
			assertEquals(1, FrameHook.client.player_id);
			assertEquals(0x5A, ShadowFbaEmu.keys[3]);      // the room's state was loaded
			assertEquals(0x0A, ShadowFbaEmu.keys[0]);      // the other's pad reaches the core as player 1
			assertEquals(1, other.seen.get(1));            // this pad's up bit reaches the other as player 2
			// The screen closes, a's loop stops, and a's client closes; the server process is
			// destroyed in finally either way.
			screen.get().finish();
			screen.pause();
			playing.set(false);
			a.client.close();
		} finally {
			server.destroy();
		}
	}

	/** A room's phone answers a discovery request (here from loopback) with an address of its own, also on a LAN without "192." addresses. */
	@Test
	public void hostAnswersDiscoveryWithItsAddress() throws Exception {
		wifi(local);
		// The finder binds FIND_PORT on loopback to receive the host's reply.
		try (DatagramSocket finder = new DatagramSocket(WifiDiscovery.FIND_PORT, local)) {
			WifiDiscovery.instance.startHost(app, 24851, "sig", "room");
			for (int i = 0; i < 200 && !WifiDiscovery.instance.hosting(); i++) Thread.sleep(10);
			// The request carries the signature "sig" given to startHost, after a leading byte 3,
			// which equals its length.
			byte[] ask = {3, 's', 'i', 'g'};
			finder.send(new DatagramPacket(ask, ask.length, local, WifiDiscovery.HOST_PORT));
			finder.setSoTimeout(3000);
			// The reply starts with four address bytes, then the room's port as a big-endian int,
			// ByteBuffer's default order.
			ByteBuffer reply = ByteBuffer.allocate(72);
			finder.receive(new DatagramPacket(reply.array(), 72));
			byte[] addr = new byte[4];
			reply.get(addr);
			// A non-null interface means the answered address belongs to this machine.
			assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByAddress(addr)));
			assertEquals(24851, reply.getInt());
		} finally {
			WifiDiscovery.instance.stopHost();
		}
	}

	/** Looking for rooms while the discovery port is taken ends with "no room found", not an endless wait. */
	@Test
	public void roomSearchWithItsPortTakenFindsNoRoom() throws Exception {
		wifi(local);
		Intent start = new Intent().putExtra("EmuType", "FC").putExtra("RomPath", new File(app.getCacheDir(), "duel.nes").getPath());
		ActivityController<NesBaseActivity> screen = Robolectric.buildActivity(NesBaseActivity.class, start).setup();
		String none = app.getString(R.string.no_search_host);
		// Holding FIND_PORT on every address leaves the search unable to bind it, so it should
		// report no room found.
		try (DatagramSocket taken = new DatagramSocket(WifiDiscovery.FIND_PORT)) {
			menu(screen.get()).findViewById(R.id.join_game).performClick();
			// Waits up to 500 × 10 ms for the toast, idling the looper so it can be posted.
			for (int i = 0; i < 500 && !none.equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertEquals(none, ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy();
	}

	/** A player who joins again has the delay's worth of its inputs (5) blanked, one a frame. */
	@Test
	public void rejoiningPlayerHasFiveInputsBlanked() throws Exception {
		final int[] read = new int[1];
		// Counts how often player 1's input is read into the core.
		NetplayerClient c = new NetplayerClient(new RoomServerTest.ToyEmu() {
			public void readInputAs(ByteBuffer b, byte p) { if (p == 1) read[0]++; }
		}, app);
		// The static config is restored in finally so later tests keep theirs.
		SyncConfig was = FrameHook.config;
		FrameHook.config = SyncConfig.Delay5;
		try {
			c.addPlayer((byte) 1);
			EmuPlayer other = c.players.get((byte) 1);
			other.join();
			for (int i = 0; i < 5; i++) RoomServerTest.step(c);   // the join's delay
			// A second join of the same player is the rejoin whose inputs get blanked.
			other.join();
			for (int i = 0; i < 8; i++) {
				Network.FrameInput in = new Network.FrameInput(Network.FRAMEINPUT_INPUT, (byte) 1);
				in.data = new byte[] {0, 0, 0, 1};
				other.addInput(in);
				RoomServerTest.step(c);
			}
			// Eight inputs with the first five blanked leaves 8 − 5 = 3 reads.
			assertEquals(3, read[0]);
		} finally {
			FrameHook.config = was;
			c.client.close();
		}
	}

	@Test
	public void createWithoutWifiFailsWhenNoHotspotCanStart() throws Exception {
		wifi(null);
		Intent start = new Intent().putExtra("EmuType", "FC").putExtra("RomPath", new File(app.getCacheDir(), "duel.nes").getPath());
		ActivityController<NesBaseActivity> screen = Robolectric.buildActivity(NesBaseActivity.class, start).setup();
		Dialog play = menu(screen.get());
		// The open netplay dialog listens for Wi-Fi scan results.
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
		play.findViewById(R.id.create_game).performClick();
		// The loading view stays up while a hotspot is tried.
		assertEquals(View.VISIBLE, play.findViewById(R.id.loading_layout).getVisibility());
		String failed = app.getString(R.string.open_network);
		// Waits up to 500 × 10 ms for the failure toast.
		for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, play.findViewById(R.id.loading_layout).getVisibility());
		// A failed create neither hides the loading view early nor relaunches the screen.
		assertFalse(screen.get().isFinishing());
		play.dismiss();
		// Dismissing the dialog must unregister its scan-results receiver.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
		screen.pause().stop().destroy();
	}
}
