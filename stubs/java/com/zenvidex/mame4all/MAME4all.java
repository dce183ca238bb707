package com.zenvidex.mame4all;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenvidex.mame4all.input.HeadsetPlugReceiver;
import com.zenverex.input.ControllerWindow;

/**
 * Stand-in for the MAME emulator's game screen (native engine), started by name by
 * EmulatorLauncher.startMame. It takes the audio-jack pad while shown (HeadsetPlugReceiver) and
 * shows the controller window; the virtual pad is a flag.
 */
public class MAME4all extends Activity {
	private final ControllerWindow controllerWindow = new ControllerWindow();
	private HeadsetPlugReceiver headsetReceiver;
	volatile boolean virtualPad = true;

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

	public void showVirtualPad(boolean show) {
		virtualPad = show;
	}
}
