/*
 * A Robolectric walk through pairing a game pad, from the app store home through settings to
 * BluetoothPairActivity, whose step views, toast, status text and icon show progress. It checks
 * that a delayed first scan starts, that bond changes for an unrelated device or a failed bond
 * leave the screen at step 1, that a bonded pad moves it to step 2, and that it opens at step 2,
 * or switches there when Bluetooth turns on, once two pads of that name are paired.
 */
package com.zenverex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.activity.AppStoreActivity;
import com.zenverex.emulator.ui.activity.SettingsActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPairActivityTest {

	@Test
	public void searchingThenThePadFoundIsPaired() throws Exception {
		// home -> settings -> pair a pad
		Activity home = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		// Menu item 1 on the home screen is expected to start SettingsActivity, whose intent is
		// then replayed into a built activity.
		assertTrue(shadowOf(home).clickMenuItem(1));
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.pair_pad).performClick();
		ActivityController<BluetoothPairActivity> controller = Robolectric.buildActivity(BluetoothPairActivity.class,
				shadowOf(settings).getNextStartedActivity());
		// Both runtime Bluetooth permissions are granted before setup, as scanning and connecting
		// need them on newer platform levels.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		BluetoothPairActivity screen = controller.setup().get();
		// Step 2 starts disabled until a pad is paired.
		assertFalse(screen.findViewById(R.id.blue_step2).isEnabled());

		// the first scan runs after a second and reports through SearchHandler
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.blue_searching), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.blue_step1).isEnabled());

		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
		shadowOf(other).setName("Headphones");
		// A bond change for a device with a different name is ignored.
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.blue_step2).isEnabled());

		BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(pad).setName("GamesirAK47II");
		// a bond that failed (state none) is no pairing: the screen stays at step 1 and listens on
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.blue_step2).isEnabled());
		// setCreatedBond(true) lets a bond attempt succeed; after ACTION_FOUND the pad is expected
		// to be BOND_BONDED.
		shadowOf(pad).setCreatedBond(true);
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BluetoothDevice.BOND_BONDED, pad.getBondState());
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
		shadowOf(Looper.getMainLooper()).idle();
		// Pairing shows blue_status_pair in the blue color and swaps the icon to the step-2
		// drawable.
		TextView status = (TextView) screen.findViewById(R.id.blue_status);
		assertEquals(screen.getString(R.string.blue_status_pair), status.getText().toString());
		assertEquals(screen.getResources().getColor(R.color.blue), status.getCurrentTextColor());
		assertTrue(screen.findViewById(R.id.blue_step2).isEnabled());
		assertEquals(R.drawable.bluetooth_step2,
				shadowOf(((ImageView) screen.findViewById(R.id.blue_icon)).getDrawable()).getCreatedFromResId());
		controller.destroy();

		// two pads of that name already paired: the screen opens at step 2
		BluetoothDevice second = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(second).setName("GamesirAK47II");
		// Both bonded devices carry the pad's name, and the new screen is expected to open
		// straight at step 2 from that bonded list.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(pad, second)));
		settings.findViewById(R.id.pair_pad).performClick();
		controller = Robolectric.buildActivity(BluetoothPairActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		assertTrue(controller.get().findViewById(R.id.blue_step2).isEnabled());
		controller.destroy();

		// Bluetooth turned on while searching, with those two pads paired: step 2, listening stopped once
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());
		settings.findViewById(R.id.pair_pad).performClick();
		controller = Robolectric.buildActivity(BluetoothPairActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(pad, second)));
		controller.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().findViewById(R.id.blue_step2).isEnabled());
		controller.destroy();
	}
}
