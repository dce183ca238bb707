/*
 * Watches connectivity and notifies registered listeners when the active network type changes. The
 * constructor records the current type, and the broadcast receiver is registered only when the
 * first listener is added. On each connectivity broadcast the receiver compares the fresh type
 * with the stored one. The listeners queue is both the listener set and the lock that keeps
 * registration and notification from interleaving.
 */
package com.zenverex.sdk.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkMonitor {
	private int networkType;
	private final Context context;
	private final ConnectivityReceiver receiver = new ConnectivityReceiver();
	private final ConcurrentLinkedQueue<NetworkListener> listeners = new ConcurrentLinkedQueue<NetworkListener>();

	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that leave the type unchanged are ignored. On a change, every listener
			// first gets onDisconnected and then, only if a network is now up, onConnected, so a
			// switch from Wi-Fi to mobile gives each listener both calls.
			if (networkType != currentNetworkType()) {
				networkType = currentNetworkType();
				synchronized (listeners) {
					Iterator<NetworkListener> iterator = NetworkMonitor.this.listeners.iterator();
					while (iterator.hasNext()) {
						NetworkListener networkListener = iterator.next();
						networkListener.onDisconnected();
					}
					if (isConnected()) {
						iterator = NetworkMonitor.this.listeners.iterator();
						while (iterator.hasNext()) {
							NetworkListener networkListener = iterator.next();
							networkListener.onConnected();
						}
					}
				}
			}
		}
	}

	/**
	 * Codes are -1 for no connected network, 1 for Wi-Fi, 0 for mobile and -2 for any other
	 * connected type.
	 */
	private int currentNetworkType() {
		if (!isConnected())
			return -1;
		else if (isWifi())
			return 1;
		else if (isMobile())
			return 0;
		else
			return -2;
	}

	public NetworkMonitor(Context context) {
		this.context = context;
		// Throws a SecurityException unless the app holds ACCESS_NETWORK_STATE.
		context.enforceCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE,
				"Need permission: android.permission.ACCESS_NETWORK_STATE");
		this.networkType = currentNetworkType();
	}

	public boolean isConnected() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	public void addListener(NetworkListener listener) {
		synchronized (listeners) {
			// A null listener is rejected before the receiver is registered, and a listener
			// already in the queue is not added twice.
			if (listener == null)
				throw new IllegalArgumentException();
			if (listeners.size() == 0) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				context.registerReceiver(receiver, intentFilter);
			}
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public boolean isWifi() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isMobile() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public interface NetworkListener {
		public void onConnected();

		public void onDisconnected();
	}
}
