/*
 * Drives the input method service under Robolectric to check that a headset's pad reaches the
 * focused field as key events. The test creates the service and starts input on a connection that
 * records every key event it is sent. It then drives the headset receiver the service registered
 * with plug and "zenverex_open_ation" broadcasts and with direct key and motion calls. Capture is
 * judged by whether the receiver's private "audioProcess" field is set. Destroying the service
 * must leave no such receiver registered.
 */
package com.zenverex.input1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZenverexImeTest {

	/**
	 * Returns the first registered receiver that is a HeadsetPlugReceiver, or null when there is
	 * none, which is what the end of the test expects after destroy.
	 */
	private static HeadsetPlugReceiver registeredReceiver() {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver r = w.getBroadcastReceiver();
			if (r instanceof HeadsetPlugReceiver) return (HeadsetPlugReceiver) r;
		}
		return null;
	}

	/**
	 * Non-null "audioProcess" is taken as capture running; the field is read by reflection.
	 */
	private static boolean capturing(HeadsetPlugReceiver receiver) {
		return ReflectionHelpers.getField(receiver, "audioProcess") != null;
	}

	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Robolectric delivers broadcasts through the main looper, so idling it makes the receiver
		// run before the caller's next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void headsetPadTypesIntoTheFocusedField() {
		ServiceController<ZenverexIme> controller = Robolectric.buildService(ZenverexIme.class).create();
		ZenverexIme ime = controller.get();
		final List<KeyEvent> typed = new ArrayList<KeyEvent>();
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(
				new BaseInputConnection(new View(ime), false) {
					// Records each event in order and reports success, so the test sees exactly
					// what the IME sent and in which order.
					@Override
					public boolean sendKeyEvent(KeyEvent event) {
						typed.add(event);
						return true;
					}
				}, new EditorInfo());

		HeadsetPlugReceiver receiver = registeredReceiver();
		assertNotNull(receiver);
		// A plug with state 1 and microphone 1 must start capture.
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
		assertTrue(capturing(receiver));

		// a pad key, then the left stick pushed up-right (raw 0..255, 128 centre)
		receiver.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_3);
		receiver.onSendKeyUp(KeyEvent.KEYCODE_BUTTON_3);
		// X 255 is above the 128 centre, giving DPAD_RIGHT, and Y 0 is below it, giving DPAD_UP;
		// right goes down before up.
		receiver.onSendMotion(new int[] {255, 0, 128, 128});
		// Back at centre, both directions are released in the same order, right then up.
		receiver.onSendMotion(new int[] {128, 128, 128, 128});
		int down = KeyEvent.ACTION_DOWN, up = KeyEvent.ACTION_UP;
		int[][] expected = {{down, KeyEvent.KEYCODE_BUTTON_3}, {up, KeyEvent.KEYCODE_BUTTON_3},
				{down, KeyEvent.KEYCODE_DPAD_RIGHT}, {down, KeyEvent.KEYCODE_DPAD_UP},
				{up, KeyEvent.KEYCODE_DPAD_RIGHT}, {up, KeyEvent.KEYCODE_DPAD_UP}};
		// The count is checked first, so any extra or missing event fails here rather than at an
		// index.
		assertEquals(expected.length, typed.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], typed.get(i).getAction());
			assertEquals(expected[i][1], typed.get(i).getKeyCode());
		}
		// Only the first event's source is checked, against 10001.
		assertEquals(10001, typed.get(0).getSource());

		// a game takes the mic, a new plug gives it back, unplugging stops
		send(new Intent("zenverex_open_ation").putExtra("open", true));
		// Capture stops while "open" is true and resumes when it turns false.
		assertFalse(capturing(receiver));
		send(new Intent("zenverex_open_ation").putExtra("open", false));
		assertTrue(capturing(receiver));
		// State 0 is an unplug, which must stop capture.
		send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertFalse(capturing(receiver));

		controller.destroy();
		assertNull(registeredReceiver());
	}
}
