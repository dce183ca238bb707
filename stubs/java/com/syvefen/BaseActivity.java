package com.syvefen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Messenger;
import android.view.KeyEvent;

import com.zenverex.emulator.util.KeymapLoader;
import com.zenverex.input.ControllerWindow;
import com.zenverex.netplay.EmuConfig;
import com.zenverex.netplay.EmuNetplayLauncher;
import com.zenverex.netplay.dialog.PlayDialog;
import com.zenverex.netplay.kryo.FrameHook;
import com.zenverex.netplay.kryo.SyncConfig;
import com.zenverex.netplay.reckon.EmuReckonHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native emulator host (the md/nes/snes cores behind MdBaseActivity,
 * NesBaseActivity and SnesBaseActivity). There is no core: the "machine" is a frame counter and
 * the key bits last put, so save states, memory slots and stepping work on that small state.
 * What the engine's native side does through the com.syvefen helpers is done here in Java: the
 * frame loop (ChoreographerHelper), input device and system bar listeners, the notification while
 * in the background, text input (startSysTextInput) and Bluetooth scans (scanBluetooth); the
 * audio-jack pad is taken while shown (HeadsetPlugReceiver) and the controller window shows it.
 * Netplay as the md/nes/snes cores host it: EmuConfig.init with the ROM, then FrameHook in dead
 * reckoning mode; each frame first takes its inputs through FrameHook; the pad is player 1 of
 * this machine (EmuConfig.netplayHandler); the menu key opens the netplay dialog.
 */
public class BaseActivity extends Activity {
	public static BaseActivity self;

	/** Machine state: frames run and the key bits held down (putKey). */
	public static long frames;
	public static int keyBits;
	/** Key codes held through controlEmu (12 down, 13 up). */
	public static final Set<Integer> controlKeys = new HashSet<Integer>();
	public static boolean paused;
	/** Where the core keeps its auto state: the ROM path with the core's suffix. */
	public static String autoStatePath;
	public static String textInput;
	public static int btScanStatus;
	public static final List<String> scannedDevices = new ArrayList<String>();
	/** EmuConfig.init took this core (md, nes, snes): its frames and pad go through netplay. */
	public static boolean netplay;
	/** The pad's keys; a key's place in it is the core's button bit. */
	static int[] keymap;

	private static final HashMap<Integer, byte[]> memFiles = new HashMap<Integer, byte[]>();
	private static int nextMemFile = 1;

	Messenger mService;
	boolean mBound;
	int lastAppCallback = -1;
	private final ControllerWindow controllerWindow = new ControllerWindow();
	private HeadsetPlugReceiver headsetReceiver;
	private ChoreographerHelper frameHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		String rom = getIntent().getStringExtra("RomPath");
		String type = getIntent().getStringExtra("EmuType");
		if (rom != null && rom.lastIndexOf('.') > 0) {
			String suffix = "MD".equals(type) ? ".0A.gp" : "SFC".equals(type) ? ".0A.frz" : ".fcs";
			autoStatePath = rom.substring(0, rom.lastIndexOf('.')) + suffix;
		}
		keymap = getIntent().hasExtra("keymap") ? getIntent().getIntArrayExtra("keymap") : KeymapLoader.loadKeymap(this);
		try {
			netplay = rom != null && EmuConfig.init(this, rom);
		} catch (Exception e) {
			netplay = false;   // no android.app.lib_name (GBA, GBC): a core without netplay
		}
		if (netplay) {
			FrameHook.Initialize(EmuConfig.netplayHandler, SyncConfig.Reckon2, getIntent(), this);
			FrameHook.SetReckonHandler(new EmuReckonHandler());
		}
		controllerWindow.attach(this);
		frameHelper = new ChoreographerHelper();
		new InputDeviceListenerHelper(this);
		new SystemUiVisibilityChangeHelper(getWindow().getDecorView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.removeNotification();
		sendBroadcast(new Intent("zenverex_open_ation").putExtra("open", true));
		headsetReceiver = new HeadsetPlugReceiver(this);
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		frameHelper.postFrame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		frameHelper.unpostFrame();
		headsetReceiver.stopCapture();
		unregisterReceiver(headsetReceiver);
		if (!isFinishing()) {
			NotificationHelper.addNotification(getApplicationContext(), "Game paused", String.valueOf(getTitle()),
					String.valueOf(getIntent().getStringExtra("RomPath")));
		} else if (netplay) {
			FrameHook.Stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && netplay) {
			new PlayDialog(this, new EmuNetplayLauncher(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controllerWindow.detach(this);
		TextInputHelper.dismiss2(false);
	}

	public void updateControllerWindow(final boolean show) {
		runOnUiThread(() -> controllerWindow.setState(show ? 1 : 0));
	}

	/** The game asks for text: a text field over the screen, answered through endSysTextInput. */
	public void startSysTextInput(String initialText) {
		TextInputHelper.show(this, initialText, "OK", 0, 0, getWindow().getDecorView().getWidth(), 96, 32);
	}

	/** The game looks for Bluetooth pads: onScanDeviceName per pad found, then onBTScanStatus(1). */
	public boolean scanBluetooth() {
		return Bluetooth.startScan(this);
	}

	public void runAppCallback(int what, int arg) {
		lastAppCallback = what;
	}

	public static void putKey(int bits, boolean down) {
		if (down) keyBits |= bits;
		else keyBits &= ~bits;
	}

	public static void controlEmu(int cmd, int key) {
		if (cmd == 12) controlKeys.add(key);
		else if (cmd == 13) controlKeys.remove(key);
		if (netplay && (cmd == 12 || cmd == 13)) {
			for (int slot = 0; slot < keymap.length; slot++) {
				if (keymap[slot] == key) {
					EmuConfig.netplayHandler.putKey(0, cmd == 12 ? 2 : 1, 1 << slot);
					break;
				}
			}
		}
	}

	public static void setPaused(boolean p) {
		paused = p;
	}

	public static void runOneFrame() {
		frames++;
	}

	/** One frame of the core's frame loop: the frame's inputs (local and the other players'), then the frame. */
	public static void emulateFrame() {
		if (netplay) FrameHook.OnFrameStart();
		runOneFrame();
	}

	static byte[] state() {
		return ByteBuffer.allocate(12).putLong(frames).putInt(keyBits).array();
	}

	static void restore(byte[] s) {
		ByteBuffer bb = ByteBuffer.wrap(s);
		frames = bb.getLong();
		keyBits = bb.getInt();
	}

	public static void saveAutoState() {
		try (FileOutputStream out = new FileOutputStream(autoStatePath)) {
			out.write(state());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Returns true when no auto state could be read, as the native call does. */
	public static boolean loadAutoState() {
		byte[] s = new byte[12];
		try (FileInputStream in = new FileInputStream(new File(autoStatePath))) {
			if (in.read(s) != s.length) return true;
		} catch (IOException e) {
			return true;
		}
		restore(s);
		return false;
	}

	public static synchronized int openMemFile() {
		memFiles.put(nextMemFile, state());
		return nextMemFile++;
	}

	public static synchronized void closeMemFile(int slot) {
		memFiles.remove(slot);
	}

	public static synchronized void saveToMemFile(int slot) {
		memFiles.put(slot, state());
	}

	public static synchronized void loadFromMemFile(int slot) {
		byte[] s = memFiles.get(slot);
		if (s != null) restore(s);
	}

	public static void endSysTextInput(String text, boolean done, boolean dismissed) {
		if (text != null) textInput = text;
	}

	public static void onBTScanStatus(int status) {
		btScanStatus = status;
	}

	/** Only peripherals (gamepads, joysticks) are offered. */
	public static boolean onScanDeviceClass(int deviceClass) {
		return (deviceClass & 0x1F00) == 0x0500;
	}

	public static void onScanDeviceName(String name, String address) {
		scannedDevices.add(name + " " + address);
	}
}
