/*
 * Constants for the hotspot search: the name prefix and passphrase used to join it, and the
 * handler message codes.
 */
package com.zenverex.netplay.wifihot;

public class WifiApInfo {
	public static final String WIFI_AP_NAME = "SampleHotWifi";
	public static final String WIFI_AP_PASSWORD = "YOUR_WIFI_PASSWORD";
	public static final int m_nWTSearchTimeOut = 20;
	public static final int scanResultsAvailable = 27;
	public static final int wifiConnectChange = 26;
	public static final int wifiStatusNotification = 28;
}
