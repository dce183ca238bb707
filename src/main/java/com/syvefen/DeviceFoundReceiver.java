/*
 * Collects Bluetooth devices found during discovery, skipping nameless ones and addresses already
 * in the shared list, and reports name and address for those whose device class the activity
 * accepts.
 */
package com.syvefen;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver { 
	public void onReceive(Context context, Intent intent) {
		if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			if (device.getName() == null) {
				return;
			}
			
			for (BluetoothDevice dev: Bluetooth.devs) {
				if (dev.getAddress().equals(device.getAddress()))
					return;
			}
			
			// Added before the class check, so a rejected device is also skipped on later
			// broadcasts.
			Bluetooth.devs.add(device);
			if (BaseActivity.onScanDeviceClass(device.getBluetoothClass().getDeviceClass())) {
				BaseActivity.onScanDeviceName(device.getName(), device.getAddress());
			}
		}
	}
}
