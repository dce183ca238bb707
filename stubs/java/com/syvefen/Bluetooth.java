package com.syvefen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the syvefen engine's Bluetooth glue (its native side asks for scans): the devices
 * seen in the running scan and the two receivers that report them to BaseActivity.
 */
public class Bluetooth {
	static final List<BluetoothDevice> devs = new ArrayList<BluetoothDevice>();
	static final BroadcastReceiver onDeviceFound = new DeviceFoundReceiver();
	static final BroadcastReceiver onDiscoveryFinished = new DiscoveryFinishedReceiver();

	/** Registers both receivers on context and starts discovery; false without an adapter. */
	static boolean startScan(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		context.registerReceiver(onDeviceFound, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		context.registerReceiver(onDiscoveryFinished, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		return adapter.startDiscovery();
	}
}
