/*
 * Robolectric test of HeadsetPlugReceiver as the MAME4all screen uses it. Setting up the screen
 * registers the receiver, and a plug broadcast with a microphone starts audio capture. The
 * receiver's key and stick callbacks set and clear bits in Emulator.padData[0]. The controller
 * window's drawable goes from not_connect to connected and back, and pausing the screen
 * unregisters the receiver.
 */
package com.zenvidex.mame4all.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenverex.emu.emuutils.R;
import com.zenvidex.mame4all.Emulator;
import com.zenvidex.mame4all.MAME4all;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {

	/** The drawable of the controller window the screen put in its decor. */
	private static int controllerWindow(MAME4all screen) {
		// Idling first applies any controller-window update posted to the UI thread before the
		// decor is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
		// Returns the resource id of the first ImageView child of the decor, or 0 when there is
		// none, so a missing window fails the drawable asserts.
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof ImageView) {
				return shadowOf(((ImageView) decor.getChildAt(i)).getDrawable()).getCreatedFromResId();
			}
		}
		return 0;
	}

	@Test
	public void padOnTheJackPlaysTheMameScreen() {
		// setup() runs create, start and resume, so the receiver registered on resume is already
		// in place.
		ActivityController<MAME4all> controller = Robolectric.buildActivity(MAME4all.class).setup();
		MAME4all screen = controller.get();
		HeadsetPlugReceiver receiver = null;
		// Scans the application's registered receivers; if several HeadsetPlugReceivers were
		// registered, the last one found is kept.
		for (ShadowApplication.Wrapper w : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver r = w.getBroadcastReceiver();
			if (r instanceof HeadsetPlugReceiver) receiver = (HeadsetPlugReceiver) r;
		}
		assertNotNull(receiver);
		assertEquals(R.drawable.not_connect, controllerWindow(screen));

		// state 1 means plugged in and microphone 1 means the plug has a mic, the case in which
		// the receiver should start capturing.
		screen.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
		shadowOf(Looper.getMainLooper()).idle();
		// A non-null audioProcess shows that capture started once the broadcast was delivered.
		assertNotNull(ReflectionHelpers.getField(receiver, "audioProcess"));

		InputHandler.pad_data[0] = 0;
		receiver.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_3);   // bottom face
		receiver.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_7);   // menu: not for the game
		// 4096 is BUTTON_3's bit alone, so BUTTON_7 added nothing to the word.
		assertEquals(4096, Emulator.padData[0]);
		receiver.onSendMotion(new int[] {0, 128, 128, 10});  // left stick left, right stick up
		// 4096 | 4 | 32768 = 36868: the held button plus one bit for each stick pushed off its
		// centre of 128.
		assertEquals(4096 | 4 | 32768, Emulator.padData[0]);
		receiver.onSendKeyUp(KeyEvent.KEYCODE_BUTTON_3);
		// All four axes at 128 are centred, which clears the stick bits; with BUTTON_3 also
		// released the word returns to 0.
		receiver.onSendMotion(new int[] {128, 128, 128, 128});
		assertEquals(0, Emulator.padData[0]);
		assertEquals(R.drawable.connected, controllerWindow(screen));

		screen.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		// No explicit idle is needed here because controllerWindow idles the main looper before
		// reading the decor.
		assertEquals(R.drawable.not_connect, controllerWindow(screen));
		// Pausing must unregister the receiver, so none may remain in the application's list.
		controller.pause();
		assertFalse(shadowOf(screen.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getBroadcastReceiver() instanceof HeadsetPlugReceiver));
	}
}
