/*
 * Robolectric test that drives NesBaseActivity through the engine glue in one sequence: frame
 * pacing and the background notification across pause and resume, jack-pad keys and stick motion
 * into BaseActivity.controlKeys, system text input dialogs, and a Bluetooth scan that keeps only
 * pads. BaseActivity state is static and shared across the steps, so the test snapshots frames
 * first and clears scannedDevices before the scan.
 */
package com.syvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class EngineGlueTest {

	/**
	 * Builds a shadow Bluetooth device with a name and a BluetoothClass made through its int
	 * constructor by reflection, as that constructor is not public.
	 */
	private static BluetoothDevice device(String name, String address, int deviceClass) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
				ClassParameter.from(int.class, deviceClass)));
		return device;
	}

	@Test
	public void engineFramesNotificationTextInputAndPadScan() {
		// frames is static and may already be non-zero, so every count below is checked relative
		// to this snapshot.
		long frames = BaseActivity.frames;
		ActivityController<NesBaseActivity> controller = Robolectric.buildActivity(NesBaseActivity.class,
				new Intent().putExtra("EmuType", "FC").putExtra("RomPath", "/sdcard/mario.nes")).setup();
		NesBaseActivity screen = controller.get();
		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);

		// a frame is run when shown, none while paused; in the background a notification leads back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(frames + 1, BaseActivity.frames);
		controller.pause();
		assertEquals(1, shadowOf(notifications).size());
		// With setPaused(true) before resume, 50 ms pass without a new frame, while resuming still
		// clears the notification posted on pause.
		BaseActivity.setPaused(true);
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(frames + 1, BaseActivity.frames);
		assertEquals(0, shadowOf(notifications).size());
		BaseActivity.setPaused(false);

		// the audio-jack pad's keys reach the core
		HeadsetPlugReceiver pad = new HeadsetPlugReceiver(screen);
		pad.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_3);
		// The second axis at 0 is expected to press DPAD_UP alongside the held BUTTON_3.
		pad.onSendMotion(new int[] {128, 0, 128, 128});
		assertTrue(BaseActivity.controlKeys.containsAll(Arrays.asList(KeyEvent.KEYCODE_BUTTON_3, KeyEvent.KEYCODE_DPAD_UP)));
		// An all-zero analog reading and the key-up together must leave no control key held.
		pad.onGamesir3D(new float[] {0, 0, 0, 0});
		pad.onSendKeyUp(KeyEvent.KEYCODE_BUTTON_3);
		assertTrue(BaseActivity.controlKeys.isEmpty());

		// the game asks for a name: the text comes back to the engine once
		screen.startSysTextInput("Player");
		// The dialog's EditText is looked up under view id 0.
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(0);
		field.setText("Alice");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Alice", BaseActivity.textInput);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// asked again while a field is open: the new field replaces it and the engine can still close it
		shadowOf(Looper.getMainLooper()).idle();
		screen.startSysTextInput("Player");
		screen.startSysTextInput("Player 2");
		shadowOf(Looper.getMainLooper()).idle();
		// dismiss2(false) is the engine-side close; it must reach the field that replaced the
		// first one.
		TextInputHelper.dismiss2(false);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a pad scan: pads once each, other devices not, then the end of the scan
		BaseActivity.scannedDevices.clear();
		assertTrue(screen.scanBluetooth());
		BluetoothDevice gamepad = device("Pad", "00:00:00:00:00:01", 0x0508);
		// The pad is broadcast twice to show it is listed once, and the phone, by its class, must
		// be left out.
		for (BluetoothDevice d : new BluetoothDevice[] {gamepad, device("Phone", "00:00:00:00:00:02", 0x020C), gamepad}) {
			screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		}
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Pad 00:00:00:00:00:01"), BaseActivity.scannedDevices);
		// A finished scan is expected to leave btScanStatus at 1 and Bluetooth.devs empty.
		assertEquals(1, BaseActivity.btScanStatus);
		assertTrue(Bluetooth.devs.isEmpty());
		controller.pause().destroy();
	}
}
