package com.syvefen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Messenger;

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

	private static final HashMap<Integer, byte[]> memFiles = new HashMap<Integer, byte[]>();
	private static int nextMemFile = 1;

	Messenger mService;
	boolean mBound;
	boolean controllerWindow;
	int lastAppCallback = -1;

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
	}

	public void updateControllerWindow(boolean show) {
		controllerWindow = show;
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
	}

	public static void setPaused(boolean p) {
		paused = p;
	}

	public static void runOneFrame() {
		frames++;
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
