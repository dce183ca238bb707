/*
 * Finds and joins a hotspot whose SSID starts with WifiApInfo.WIFI_AP_NAME. connectWifi turns
 * Wi-Fi on when the device is neither connected nor hosting, then starts WTSearchProcess, a
 * background loop that requests a scan every two seconds. Once registerReceiver has been called,
 * HotWifiBroadcast turns system Wi-Fi broadcasts into handler messages, so listener callbacks and
 * list updates run on the handler's thread. Each scan result triggers connectAfterScan, which adds
 * a network for the first match. A connection to the exact hotspot name stops the loop, and a long
 * search posts a timeout.
 */
package com.zenverex.netplay.wifihot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class ConnectWifiUtils  {
	
	
	WifiEventListener mWifiEventListener;
	/**
	 * Holds scan results whose SSID starts with WIFI_AP_NAME; it is cleared before each refill so
	 * stale entries from earlier scans are not reused.
	 */
	ArrayList<ScanResult> m_listWifi = new ArrayList<ScanResult>();
	/**
	 * Set once the device joins the hotspot; it stops connectAfterScan from adding further
	 * networks and lets connectLastWifi disconnect.
	 */
	Boolean isConnectHot = false;
		
	/**
	 * Created without a Looper, so it binds to the thread that constructs this object; messages
	 * from the receiver and the scan thread are handled there one at a time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case WifiApInfo.m_nWTSearchTimeOut:
				mWifiEventListener.WTSearchTimeOut();
				m_wtSearchProcess.stop();
				m_listWifi.clear();
				break;
			case WifiApInfo.wifiStatusNotification:
				mWifiEventListener.wifiStatusNotification();
				break;
			case WifiApInfo.scanResultsAvailable:	
				mWifiEventListener.scanResultsAvailable();
				m_listWifi.clear();
				connectAfterScan();
				
				break;
			case WifiApInfo.wifiConnectChange:
				mWifiEventListener.wifiConnectChange();
				isConnectHot = true;
				m_wtSearchProcess.stop();
				break;
			}	
		}
	};
	
	private Context mContext;
	WTSearchProcess m_wtSearchProcess = new WTSearchProcess();
	private HotWifiBroadcast mHotWifiBroadcast = new HotWifiBroadcast();

	private WifiAdmin m_wiFiAdmin;
	
	public ConnectWifiUtils (Context context,WifiEventListener wifiEventListener){
		mWifiEventListener = wifiEventListener;
		mContext = context;
		m_wiFiAdmin = new WifiAdmin(mContext);  
	
	}
		
	public void connectWifi(){
		// Prevents a second scan loop while one is already running.
		if (!m_wtSearchProcess.running) {
			// When the device is hosting a hotspot and not connected, neither branch runs and
			// nothing is scanned.
			if (!isWifiConnect() && !getWifiApState()) {
				m_wiFiAdmin.OpenWifi();
				m_wtSearchProcess.start();
			}
			if (isWifiConnect()) {
				m_wtSearchProcess.start();
				m_listWifi.clear();
				// getScanResults is called anew for the size and for each element rather than
				// being read once into a local list.
				if (m_wiFiAdmin.mWifiManager.getScanResults() != null) {
					for (int i = 0; i < m_wiFiAdmin.mWifiManager
							.getScanResults().size(); i++)
						if (m_wiFiAdmin.mWifiManager.getScanResults().get(i).SSID
								.startsWith(WifiApInfo.WIFI_AP_NAME))
							m_listWifi.add(m_wiFiAdmin.mWifiManager
									.getScanResults().get(i));
					}
			}
		}	
	}
	
	public void connectAfterScan(){
		if (m_wiFiAdmin == null)
			return;
			int count = m_wiFiAdmin.mWifiManager.getScanResults().size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					if (m_wiFiAdmin.mWifiManager.getScanResults().get(i).SSID
							.startsWith(WifiApInfo.WIFI_AP_NAME))
						m_listWifi.add(m_wiFiAdmin.mWifiManager.getScanResults()
								.get(i));
				}
				// Only the first match in scan order is used; if a scan holds three networks and
				// two match the prefix, the earlier of the two is configured.
				if (m_listWifi.size() > 0 && !isConnectHot) {
					WifiConfiguration wifiCfg = m_wiFiAdmin.createWifiInfo(
							m_listWifi.get(0).SSID,
							WifiApInfo.WIFI_AP_PASSWORD, 3, "wt");
					m_wiFiAdmin.addNetwork(wifiCfg);
				}
			}
	
	}
	
	public void registerReceiver(){
		mHotWifiBroadcast.registerReceiver(mContext);
	}
	
	public void cleanReceiver(){
		mHotWifiBroadcast.cleanReceiver(mContext);
	}
	
	public boolean isWifiConnect() {
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		return mWifi.isConnected();
	}

	public boolean getWifiApState() {
		try {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			// The hotspot state is read by reflection; any failure, such as a missing method, is
			// reported as not hosting.
			int i = ((Integer) wifiManager.getClass().getMethod("getWifiApState").invoke(wifiManager)).intValue();
			return 3 == i || 13 == i;
		} catch (Exception exception) {
			return false;
		}
	}
	
	class HotWifiBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
					handler.sendEmptyMessage(WifiApInfo.scanResultsAvailable);
			}else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
				handler.sendEmptyMessage(WifiApInfo.wifiStatusNotification);;
			}else if(intent.getAction().equals("android.net.wifi.STATE_CHANGE")){
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	        	if (info != null) {
		         if (info.getState() == NetworkInfo.State.CONNECTED) {
		         	WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
		             if (wifiInfo != null) {
		             	String strSSID =wifiInfo.getSSID();
		             	// getSSID returns the name wrapped in quotes, so this needs an exact name
		             	// match, while scans accept any SSID with the prefix.
		             	if (strSSID.equals("\"" + WifiApInfo.WIFI_AP_NAME + "\"")) {	
			             handler.sendEmptyMessage(WifiApInfo.wifiConnectChange);
		             	}	
		             }
		             }
	        	}
			}
			
		}
		
		public void   registerReceiver(Context context){
		    IntentFilter wifiFilter = new IntentFilter(); 
			wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			wifiFilter.addAction("android.net.wifi.STATE_CHANGE");		
			context.registerReceiver(this,wifiFilter);
		}
		
		public void   cleanReceiver(Context context){
			context.unregisterReceiver(this);
		}
	}
	

	

	class WTSearchProcess implements Runnable {

		public volatile boolean running = false;
		private int searchCount;
		private volatile Thread thread = null;
		
		@Override
		public void run() {
			// a loop that stop() or a later start() replaced ends
			while (running && thread == Thread.currentThread()) {
				// searchCount rises after each 2-second sleep, so the timeout is first posted on
				// the ninth pass, about 16 seconds after start.
				if (searchCount >= 8) {
					Message msg = handler.obtainMessage(WifiApInfo.m_nWTSearchTimeOut);
					handler.sendMessage(msg);
				}
				if (m_wiFiAdmin != null) {
					m_wiFiAdmin.startScan();
				}
				try {
					Thread.sleep(2000L);
					searchCount++;
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					
				}
			}

		}
		/**
		 * running is set before the thread starts so the loop condition already holds; a thread
		 * left from an earlier start sees a different thread and exits after its sleep.
		 */
		public void start() {
			thread = new Thread(this);
			running = true;
			searchCount = 0;
			thread.start();

		}
		/**
		 * Does not interrupt the thread; it leaves the loop only after its current sleep ends.
		 */
		public void stop(){
			running = false;
			thread = null;
			searchCount = 0;	
		}

	}
	
	public interface WifiEventListener {		
		public void scanResultsAvailable();
		public void wifiConnectChange();
		public void WTSearchTimeOut();
		public void wifiStatusNotification();
	}

	public void stopProress(){
		m_wtSearchProcess.stop();
		m_listWifi.clear();
	}
	

	public void connectLastWifi(){
		if(isConnectHot){
			m_wiFiAdmin.disconnectWifi(3);
		}
		
	}
	
}
