package com.zenverex.bluetooth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiji.emulator.R;

/**
 * The Bluetooth pad pairing screen: BluetoothInputManager searches for the pad, pairs it and moves
 * the screen from step 1 to step 2. Without Bluetooth the screen closes.
 */
public class BluetoothPairActivity extends Activity {
	private BluetoothInputManager manager;
	private LinearLayout step2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_pair);
		step2 = (LinearLayout) findViewById(R.id.blue_step2);
		step2.setEnabled(false);
		manager = new BluetoothInputManager((TextView) findViewById(R.id.blue_status),
				(LinearLayout) findViewById(R.id.blue_step1), step2, (ImageView) findViewById(R.id.blue_icon));
		if (!manager.init(this)) {
			manager = null;
			finish();
			return;
		}
		manager.startListening();
		manager.checkBondedDevices();
		// already paired: checkBondedDevices moved to step 2 and stopped listening
		if (!step2.isEnabled()) {
			manager.startScan();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.stopScan();
			if (!step2.isEnabled()) {
				manager.stopListening();
			}
		}
	}
}
