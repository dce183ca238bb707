package com.zenverex.netplay.kryo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.zenverex.netplay.Launcher;
import com.zenverex.netplay.connection.ConnectItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room server as README starts it, with two of the app's own netplay clients on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RoomServerTest {
	/** A toy core: one int of pad per player; records the pad each player's input carried. */
	static class ToyEmu implements IEmuNetplayHandler {
		volatile int pad;
		final AtomicIntegerArray seen = new AtomicIntegerArray(4);
		public ByteBuffer writeInputOf(byte p) { return ByteBuffer.allocate(4).putInt(pad); }
		public void readInputAs(ByteBuffer b, byte p) { b.rewind(); seen.set(p, b.getInt()); }
		public ByteBuffer writeSaveState() { return ByteBuffer.wrap(new byte[] {1, 2, 3}); }
		public void receiveSaveState(ByteBuffer b) {}
		public void loadSaveState() {}
		public void toast(String e) {}
	}

	static Process launcher(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), Launcher.class.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
	}

	static void daemon(Runnable frames) {
		Thread t = new Thread(frames);
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void hostAndJoinerExchangeInputs() throws Exception {
		int port = freePort();
		Process server = launcher("-s", "127.0.0.1", "-p", "" + port);
		// the peers' frame loops end with the test (FrameHook is static: a later test's screen has it)
		final AtomicBoolean playing = new AtomicBoolean(true);
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			StringBuilder printed = new StringBuilder();
			for (String line; !printed.toString().contains("Server opened") && (line = out.readLine()) != null; )
				printed.append(line).append('\n');
			assertTrue(printed.toString(), printed.toString().contains(port + "\n") && printed.toString().contains("/127.0.0.1"));
			final StringBuffer log = new StringBuffer();
			daemon(new Runnable() { public void run() {
				try { for (String l; (l = out.readLine()) != null; ) log.append(l).append('\n'); } catch (IOException e) {}
			} });

			Context ctx = RuntimeEnvironment.getApplication();
			InetAddress local = InetAddress.getByName("127.0.0.1");
			// The host joins first through FrameHook, as the emulator does.
			final ToyEmu host = new ToyEmu(), joiner = new ToyEmu();
			host.pad = 0x0A;
			joiner.pad = 0x0B;
			Intent it = new Intent();
			ConnectItem.Client(local, port, "sig", "room").toIntent(it);
			FrameHook.Initialize(host, SyncConfig.Delay5, it, ctx);
			daemon(new Runnable() { public void run() { while (playing.get()) FrameHook.OnFrameStart(); } });
			long end = System.currentTimeMillis() + 20000;
			// The server turns newcomers away while someone is still joining: wait until it has the
			// host playing.
			while (log.indexOf("player joins sync , 0") < 0 && System.currentTimeMillis() < end) Thread.sleep(10);
			assertEquals(0, FrameHook.client.player_id);

			// FrameHook is static, so the second peer is a NetplayerClient stepped the way
			// FrameHook.OnFrameStart steps its client.
			final NetplayerClient b = new NetplayerClient(joiner, ctx);
			b.connect(local);
			daemon(new Runnable() { public void run() { while (playing.get()) step(b); } });
			while ((host.seen.get(1) != 0x0B || joiner.seen.get(0) != 0x0A) && System.currentTimeMillis() < end)
				Thread.sleep(10);
			assertEquals(1, b.player_id);
			assertEquals(0x0B, host.seen.get(1));
			assertEquals(0x0A, joiner.seen.get(0));
			System.out.print(log);
			FrameHook.Stop();
			b.client.close();
		} finally {
			playing.set(false);
			server.destroy();
		}
	}

	static void step(NetplayerClient c) {
		synchronized (c) {
			boolean prepared = false;
			while (!prepared) {
				prepared = true;
				for (EmuPlayer p : c.players.values())
					if (p.player_id != c.player_id && (p.isInGame() || p.require_ack_join) && p.peekInputFrame() == null)
						prepared = false;
				try { c.wait(1); } catch (InterruptedException e) {}
			}
			c.sendLocalControl((byte) 0);
			for (EmuPlayer p : c.players.values())
				p.commitNextInput();
		}
	}

	/** A newcomer turned away while the first player is still joining must not remove player 0. */
	@Test
	public void refusedNewcomerLeavesFirstPlayerAlone() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		Network.PORT = freePort();
		NetplayServer server = new NetplayServer();
		server.run(local);
		final List<Object> got = new CopyOnWriteArrayList<Object>();
		Client a = new Client(), b = new Client();
		Network.register(a);
		Network.register(b);
		a.addListener(new Listener() { public void received(Connection c, Object o) { got.add(o); } });
		a.start();
		b.start();
		try {
			a.connect(5000, local, Network.PORT);
			// a never sends JOIN, so b is refused.
			b.connect(5000, local, Network.PORT);
			for (int i = 0; i < 500 && b.isConnected(); i++) Thread.sleep(10);
			// Nobody plays, so the server answers an introduction with JOIN; all that it sent
			// before has arrived by then.
			Network.PlayerConfig intro = new Network.PlayerConfig();
			intro.action = Network.PLAYERCONFIG_INTRODUCE;
			a.sendTCP(intro);
			for (int i = 0; i < 500 && (got.isEmpty() || !(got.get(got.size() - 1) instanceof Network.FrameInput)); i++) Thread.sleep(10);
			assertTrue(got.get(got.size() - 1) instanceof Network.FrameInput);
			for (Object o : got)
				assertTrue(!(o instanceof Network.PlayerConfig) || ((Network.PlayerConfig) o).action != Network.PLAYERCONFIG_REMOVE);
		} finally {
			a.close();
			b.close();
			server.stop();
		}
	}

	/** The game's state reaches a joiner whole, here 200000 bytes (143 blocks). */
	@Test
	public void bigStateReachesTheJoiner() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		Network.PORT = freePort();
		NetplayServer server = new NetplayServer();
		server.run(local);
		final List<Object> got = new CopyOnWriteArrayList<Object>();
		Client a = new Client();
		Network.register(a);
		a.addListener(new Listener() { public void received(Connection c, Object o) { got.add(o); } });
		a.start();
		final ByteBuffer[] state = new ByteBuffer[1];
		NetplayerClient b = new NetplayerClient(new ToyEmu() {
			public void receiveSaveState(ByteBuffer s) { state[0] = s; }
		}, RuntimeEnvironment.getApplication());
		try {
			a.connect(5000, local, Network.PORT);
			Network.PlayerConfig intro = new Network.PlayerConfig();
			intro.action = Network.PLAYERCONFIG_INTRODUCE;
			a.sendTCP(intro);   // nobody plays: a is in the game (JOIN back)
			for (int i = 0; i < 500 && got.stream().noneMatch(o -> o instanceof Network.FrameInput); i++) Thread.sleep(10);
			b.connect(local);
			for (int i = 0; i < 500 && got.stream().noneMatch(o -> o instanceof Network.PlayerConfig
					&& ((Network.PlayerConfig) o).action == Network.PLAYERCONFIG_REPORTSTATE); i++) Thread.sleep(10);
			// a answers the server's request for its state
			byte[] save = new byte[200000];
			save[199999] = 7;
			StateSequence blocks = new StateSequence();
			blocks.set((byte) 0, ByteBuffer.wrap(save));
			blocks.sendAll(a::sendTCP);
			for (int i = 0; i < 1000 && state[0] == null; i++) Thread.sleep(10);
			assertEquals(200000, state[0].limit());
			assertEquals(7, state[0].get(199999));
		} finally {
			a.close();
			b.client.close();
			server.stop();
		}
	}

	/** A room of one player and two watchers: with the player in the game and one watcher in, the second watcher gets in. */
	@Test
	public void secondWatcherGetsIn() throws Exception {
		int port = freePort();
		Process server = launcher("-s", "127.0.0.1", "-p", "" + port, "-m", "1", "-w", "2");
		InetAddress local = InetAddress.getLoopbackAddress();
		Client[] peers = {new Client(), new Client(), new Client()};
		final List<List<Object>> got = new ArrayList<List<Object>>();
		for (Client p : peers) {
			final List<Object> mine = new CopyOnWriteArrayList<Object>();
			got.add(mine);
			Network.register(p);
			p.addListener(new Listener() { public void received(Connection c, Object o) { if (!(o instanceof FrameworkMessage)) mine.add(o); } });
			p.start();
		}
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			for (String line = ""; line != null && !line.contains("Server opened"); ) line = out.readLine();
			daemon(() -> { try { while (out.readLine() != null) { } } catch (IOException e) { } });
			peers[0].connect(5000, local, port);
			Network.PlayerConfig intro = new Network.PlayerConfig();
			intro.action = Network.PLAYERCONFIG_INTRODUCE;
			peers[0].sendTCP(intro);   // nobody plays: the player is in the game (JOIN back)
			for (int i = 0; i < 500 && got.get(0).stream().noneMatch(o -> o instanceof Network.FrameInput); i++) Thread.sleep(10);
			peers[1].connect(5000, local, port);
			for (int i = 0; i < 500 && got.get(1).isEmpty(); i++) Thread.sleep(10);
			assertEquals(Network.PLAYERCONFIG_ADD, ((Network.PlayerConfig) got.get(1).get(0)).action);   // a watcher: no seat assigned
			peers[2].connect(5000, local, port);
			for (int i = 0; i < 500 && got.get(2).size() < 2 && peers[2].isConnected(); i++) Thread.sleep(10);
			assertTrue(peers[2].isConnected());
			assertEquals(2, got.get(2).size());   // told of the player and the watcher
		} finally {
			for (Client p : peers) p.close();
			server.destroy();
		}
	}

	@Test
	public void badOptionPrintsUsageAndExitsWithOne() throws Exception {
		Process p = launcher("--bogus");
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(out, out.contains("usage:"));
	}
}
