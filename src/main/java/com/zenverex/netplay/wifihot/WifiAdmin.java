package com.zenverex.netplay.wifihot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Thin WifiManager wrapper used by ConnectWifiUtils to turn Wi-Fi on, scan and join the room
 * hotspot.
 */
public class WifiAdmin {
	WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void OpenWifi() {
		if (!mWifiManager.isWifiEnabled())
			mWifiManager.setWifiEnabled(true);
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/**
	 * Type 1 is an open network, anything else WPA with the password; the last argument only
	 * names the caller.
	 */
	public WifiConfiguration createWifiInfo(String ssid, String password, int type, String tag) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * Adds the network and connects to it; returns the network id, -1 when it was refused.
	 */
	public int addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		if (netId != -1)
			mWifiManager.enableNetwork(netId, true);
		return netId;
	}

	public void disconnectWifi(int netId) {
		mWifiManager.disableNetwork(netId);
		mWifiManager.disconnect();
	}
}
