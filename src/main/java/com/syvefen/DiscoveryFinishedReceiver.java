/*
 * Ends a scan: unregisters both discovery receivers, empties the found-device list so the next
 * scan starts fresh, and reports status 1.
 */
package com.syvefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryFinishedReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		context.unregisterReceiver(Bluetooth.onDiscoveryFinished);
		context.unregisterReceiver(Bluetooth.onDeviceFound);
		Bluetooth.devs.clear();
		BaseActivity.onBTScanStatus(1);
	}
}
