package com.zenverex.netplay.wifihot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Starts the room hotspot (WifiApInfo.WIFI_AP_NAME / WIFI_AP_PASSWORD, the pair ConnectWifiUtils
 * looks for) and reports the outcome on a background thread.
 */
public class WifiServiceAdmin {
	public interface CreatWifiApListener {
		void CreatWifiApSuccess();
		void CreatWifiApFailed();
	}

	private final WifiManager mWifiManager;
	private final CreatWifiApListener mListener;

	public WifiServiceAdmin(Context context, CreatWifiApListener listener) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mListener = listener;
	}

	/**
	 * The hotspot calls are hidden platform methods, so a device without them reports failure.
	 */
	public void startWifiAp() {
		new Thread() {
			public void run() {
				if (startAp()) mListener.CreatWifiApSuccess();
				else mListener.CreatWifiApFailed();
			}
		}.start();
	}

	private boolean startAp() {
		try {
			// A device cannot be a client and a hotspot at once.
			if (mWifiManager.isWifiEnabled())
				mWifiManager.setWifiEnabled(false);
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = WifiApInfo.WIFI_AP_NAME;
			config.preSharedKey = WifiApInfo.WIFI_AP_PASSWORD;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
					.invoke(mWifiManager, config, true);
			// States 3 and 13 mean on, as in ConnectWifiUtils.getWifiApState.
			for (int i = 0; i < 50; i++) {
				int state = (Integer) mWifiManager.getClass().getMethod("getWifiApState").invoke(mWifiManager);
				if (state == 3 || state == 13) return true;
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
