/*
 * Drives the N64 path end to end: Main is launched with a game URI and a StatePath extra, and it
 * must forward both to GameActivity. The test then opens the game screen and feeds it input two
 * ways. The first is the HeadsetPlugReceiver that GameActivity registers, after a headset-plug
 * broadcast with a microphone. The second is a generic motion event. Both are checked against the
 * static button and axis arrays in CoreInterfaceNative. The in-game menu's exit item must finish
 * the activity.
 */
package com.zenverex.emu.n64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenverex.emu.n64.input.HeadsetPlugReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void n64GameScreenLoadsAndTakesThePad() {
		// EmulatorLauncher starts n64.Main, which opens the game screen with the same game
		Intent launch = new Intent().setData(Uri.parse("file:///sdcard/ZenveRex/Roms/N64/1/game.z64"))
				.putExtra("StatePath", "/sdcard/state.st0");
		// setup() runs Main through resume, which is where it starts the game screen; the intent
		// it started is read back from its shadow.
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(launch.getData(), started.getData());
		assertEquals("/sdcard/state.st0", started.getStringExtra("StatePath"));

		// An unknown videoScaling value is stored before GameActivity starts, so the later assert
		// shows the screen replacing it with the default string resource.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("videoScaling", "bogus").commit();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		// A dialog was created, but it must already be dismissed by the end of setup().
		assertFalse(loading.isShowing());   // the core runs: the loading dialog is gone
		assertEquals(game.getString(R.string.videoScaling_default),
				PreferenceManager.getDefaultSharedPreferences(game).getString("videoScaling", null));

		// If GameActivity registered no HeadsetPlugReceiver, receiver stays null and the calls
		// below throw.
		HeadsetPlugReceiver receiver = null;
		for (ShadowApplication.Wrapper w : shadowOf(game.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver r = w.getBroadcastReceiver();
			if (r instanceof HeadsetPlugReceiver) receiver = (HeadsetPlugReceiver) r;
		}
		game.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
		// Idling the main looper delivers the headset broadcast before the receiver is driven
		// directly.
		shadowOf(Looper.getMainLooper()).idle();
		receiver.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_3);     // A
		// The asserts expect x = 128 to land on axis 0 as 0, and y = 0 to land on axis 1 as +80.
		receiver.onSendMotion(new int[] {128, 0, 128, 0});     // left stick up, right stick up (C-up)
		assertTrue(CoreInterfaceNative.buttons[0][7]);
		assertTrue(CoreInterfaceNative.buttons[0][11]);
		assertEquals(0, CoreInterfaceNative.axes[0][0]);
		assertEquals(80, CoreInterfaceNative.axes[0][1]);
		// Only the headset path is expected to set this static flag.
		assertTrue(GameActivity.isZenverexGamepad);

		// a physical stick: controller 0 gets the axes scaled to +-80, y up
		game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -0.25f, 0));
		// Traced: x 0.5 × 80 = 40, and y −0.25 flipped upward × 80 = 20.
		assertEquals(40, CoreInterfaceNative.axes[0][0]);
		assertEquals(20, CoreInterfaceNative.axes[0][1]);

		// the in-game menu leaves the game
		shadowOf(game).clickMenuItem(GameMenuHandler.ITEM_EXIT);
		// clickMenuItem goes through the activity's options-item handling, so the exit item must
		// call finish().
		assertTrue(game.isFinishing());
	}
}
