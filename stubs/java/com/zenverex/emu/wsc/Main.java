package com.zenverex.emu.wsc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenverex.emu.wsc.input.GamesirHandle;
import com.zenverex.emu.wsc.input.HeadsetPlugReceiver;
import com.zenverex.gamesir.service.CodeReceiverHelper;
import com.zenverex.input.ControllerWindow;

/**
 * Stand-in for the WonderSwan emulator's game screen (native engine), started by name by
 * EmulatorLauncher.startWsc. Like the N64 GameActivity it takes the audio-jack pad while shown
 * (HeadsetPlugReceiver) and the Gamesir pad (GamesirHandle), and shows the controller window.
 */
public class Main extends Activity {
	private final ControllerWindow controllerWindow = new ControllerWindow();
	private HeadsetPlugReceiver headsetReceiver;
	private CodeReceiverHelper gamesirHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controllerWindow.attach(this);
		gamesirHelper = new CodeReceiverHelper(this, new GamesirHandle(this));
		gamesirHelper.connect();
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
		gamesirHelper.disconnect();
		controllerWindow.detach(this);
	}

	public void updateControllerWindow(final boolean show) {
		runOnUiThread(() -> controllerWindow.setState(show ? 1 : 0));
	}
}
