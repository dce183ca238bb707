package cn.zalberex.onscripterv2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenverex.input.ControllerWindow;

/**
 * Stand-in for the ONScripter engine's screen (native engine). It takes the audio-jack pad while
 * shown (HeadsetPlugReceiver), shows the controller window, and opens InputBox when the script
 * asks for text (requestInput).
 */
public class ONSView extends Activity {
	private final ControllerWindow controllerWindow = new ControllerWindow();
	private HeadsetPlugReceiver headsetReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controllerWindow.attach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("zenverex_open_ation").putExtra("open", true));
		headsetReceiver = new HeadsetPlugReceiver(this);
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	protected void onPause() {
		super.onPause();
		headsetReceiver.stopCapture();
		unregisterReceiver(headsetReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controllerWindow.detach(this);
	}

	public void updateControllerWindow(final boolean show) {
		runOnUiThread(() -> controllerWindow.setState(show ? 1 : 0));
	}

	/** The script's text input: the engine gets the text back from InputBox (nativeText). */
	public void requestInput(String text) {
		startActivity(new Intent(this, InputBox.class).putExtra("text", text));
	}
}
