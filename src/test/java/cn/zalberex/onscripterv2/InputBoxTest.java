/*
 * Robolectric test of the ONScripter front end: Main's requestInput opens InputBox prefilled with
 * the given text, the edited text is captured once the box finishes, and HeadsetPlugReceiver turns
 * jack-pad keys and stick values into key down/up pairs recorded in DemoGLSurfaceView.keys.
 */
package cn.zalberex.onscripterv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenverex.emu.ons.Main;
import com.zenverex.stub.ShadowInputBox;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputBoxTest {

	@Test
	public void inputBoxHandsItsTextToTheEngine() {
		Main ons = Robolectric.buildActivity(Main.class).setup().get();
		ons.requestInput("Taro");
		Intent started = shadowOf(ons).getNextStartedActivity();
		InputBox box = Robolectric.buildActivity(InputBox.class, started).setup().get();
		ViewGroup content = (ViewGroup) box.findViewById(android.R.id.content);
		// The field is taken as the second child of the first LinearLayout under the content view,
		// so this cast depends on that layout order.
		EditText field = (EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
		assertEquals("Taro", field.getText().toString());
		field.setText("Hanako");
		box.finish();
		assertEquals("Hanako", ShadowInputBox.text);

		// the pad on the jack: face buttons are Enter and Escape, sticks the arrows
		DemoGLSurfaceView.keys.clear();
		HeadsetPlugReceiver pad = new HeadsetPlugReceiver(ons);
		pad.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_3);
		pad.onSendKeyDown(KeyEvent.KEYCODE_BUTTON_2);
		// The first three axes sit at 128, the center; the fourth at 255 is expected to produce a
		// single DPAD_DOWN press and release.
		pad.onSendMotion(new int[] {128, 128, 128, 255});
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER + ":1", KeyEvent.KEYCODE_ENTER + ":0",
				KeyEvent.KEYCODE_ESCAPE + ":1", KeyEvent.KEYCODE_ESCAPE + ":0",
				KeyEvent.KEYCODE_DPAD_DOWN + ":1", KeyEvent.KEYCODE_DPAD_DOWN + ":0"), DemoGLSurfaceView.keys);
	}
}
