/*
 * Shows a dialog that lets the user create or join a netplay game over Wi-Fi. Creating uses the
 * device's current Wi-Fi address as the server address. Without one, it starts a hotspot and
 * launches once the hotspot callback finds a 192.* address. Joining goes through joinGameList,
 * which opens a room list filled by WifiDiscovery. Without a Wi-Fi address, joinGameList asks
 * ConnectWifiUtils to connect and closes this dialog, and the connection-change callback then
 * retries the search. The receiving and searchingWifi flags decide when the Wi-Fi receiver is
 * unregistered.
 */
package com.zenverex.netplay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverex.netplay.R;
import com.zenverex.netplay.connection.ConnectItem;
import com.zenverex.netplay.connection.WifiDiscovery;
import com.zenverex.netplay.kryo.Network;
import com.zenverex.netplay.wifihot.ConnectWifiUtils;
import com.zenverex.netplay.wifihot.WifiServiceAdmin;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class PlayDialog extends Dialog {
	
	IEmuNetplayLauncher launcher;
	Activity context;
	WifiServiceAdmin wifiServiceAdmin;
	private ConnectWifiUtils connectWifiUtils;
	Handler handler;
	Dialog roomListDialog;
	private TextView title;
	
	UIStatusUtil uiStatus;
	UIStatusUtil roomListStatus;

	/**
	 * The Wi-Fi receiver listens while this dialog lives: until it closes, or, when joining had to
	 * turn Wi-Fi on first (the dialog closes at once), until that search ends.
	 */
	private boolean receiving;
	/**
	 * True while joinGameList has asked ConnectWifiUtils to connect and no connection change or
	 * timeout has arrived yet; it keeps onStop from unregistering the receiver.
	 */
	private boolean searchingWifi;
	
	public PlayDialog(final Activity context, final IEmuNetplayLauncher launcher) {
		super(context);
		this.context = context;
		this.launcher = launcher;
		// Bound to the main looper so WifiDiscovery results, which may arrive on another thread,
		// are applied to the list on the UI thread.
		handler = new Handler(context.getMainLooper());
		
		// Runs before setContentView, so uiStatus is still null here; the hotspot callbacks
		// therefore null-check it.
		initWifi();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.play_title);
		
		title = (TextView) findViewById(R.id.play_title);

		LinearLayout listView = (LinearLayout) findViewById(R.id.content);
		uiStatus = new UIStatusUtil((View)listView.getParent(), listView);

		findViewById(R.id.create_game).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InetAddress host = getWifiAddr(context);

				// With no Wi-Fi address, a hotspot is started and the launch happens later in
				// CreatWifiApSuccess, so the dialog stays open with its loading view.
				if (host == null) {
					uiStatus.loading();
					wifiServiceAdmin.startWifiAp();
					return;
				}

				launcher.launch(context, ConnectItem.Server(host, Network.PORT, launcher.signature(), launcher.name()));
				
				dismiss();
			}
		});
		findViewById(R.id.join_game).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// joinGameList runs synchronously on the click, so the button is disabled only
				// while the room dialog is built and discovery is started.
				v.setEnabled(false);
				joinGameList(launcher, handler);
				v.setEnabled(true);
			}
		});
		
		InetAddress host = getWifiAddr(context);

		if (host != null) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// The title shows the SSID from the connection info; if that info is null, it shows
			// the no-network text.
			String ssid = wifiInfo != null ? wifiInfo.getSSID() : context.getString(R.string.no_network);
			title.setText(context.getString(R.string.surface_game_title, ssid));
		} else {
			title.setText(context.getString(R.string.surface_game_title, context.getString(R.string.no_network)));
		}
	}

	/**
	 * Returns null when there is no WifiManager, no connection info or an IP of 0, which callers
	 * treat as "not on Wi-Fi".
	 */
	public static InetAddress getWifiAddr(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
		int ip = wifiInfo != null ? wifiInfo.getIpAddress() : 0;

		InetAddress host = null;

		try {
			if (ip != 0) {
				// getIpAddress packs the address low byte first, so the bytes are split out least
				// significant first; for example 0x0A01A8C0 becomes 192.168.1.10.
				byte[] ipBytes = new byte[]{(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)};
				host = InetAddress.getByAddress(ipBytes);
			}
		} catch (UnknownHostException ignore) {}

		return host;
	}
	/**
	 * 初始化wifi服务
	 * **/
	private void initWifi() {
		//创建wifi热点管理
		 wifiServiceAdmin = new WifiServiceAdmin(context, new WifiServiceAdmin.CreatWifiApListener() {
			@Override
			public void CreatWifiApSuccess() {
				if (isShowing()) {
					// Waits 300 ms on the thread that delivered the callback before reading the
					// hotspot's address, and only while this dialog is still showing.
					SystemClock.sleep(300);
					
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isShowing()) {
								if (uiStatus != null) {
									uiStatus.hidde();
								}
							}
						}
					});
					
					// The hotspot address comes from the network interfaces, because getWifiAddr
					// reads the client connection and yields null in hotspot mode.
					InetAddress host = getAddress();

					Log.e("host", "----ip>" + (host == null ? "host = null" : host.getHostAddress()));

					if (launcher != null && host != null) {
						launcher.launch(context, ConnectItem.Server(host, Network.PORT, launcher.signature(), launcher.name()));
						dismiss();
					} else if (host == null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, context.getString(R.string.open_network), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
			@Override
			public void CreatWifiApFailed() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isShowing()) {
							if (uiStatus != null) {
								uiStatus.hidde();
							}
						}
						Toast.makeText(context, context.getString(R.string.open_network), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		//WIFI链接工具
		 connectWifiUtils = new ConnectWifiUtils(context, new ConnectWifiUtils.WifiEventListener() {
					@Override
					public void wifiStatusNotification() {}
					@Override
					public void scanResultsAvailable() {}
					 
					@Override
					public void WTSearchTimeOut() { //链接wifi超时
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								searchingWifi = false;
								stopReceiving();
								Toast.makeText(context, context.getString(R.string.connect_time_out), Toast.LENGTH_SHORT).show();
								
								// roomListDialog is null until joinGameList has run.
								if (roomListDialog != null) roomListDialog.dismiss();
							}
						});
					}
					
					@Override
					public void wifiConnectChange() {
						// Retries the room search after a Wi-Fi change; searchingWifi is reset
						// first so that the flag afterwards shows whether joinGameList had to
						// start a new connection attempt.
						if (launcher == null || handler == null) return;
						SystemClock.sleep(300);
						searchingWifi = false;
						joinGameList(launcher, handler); //搜索局域网带此游戏的房间
						// The receiver is kept only if joinGameList still found no address and
						// started another connection attempt.
						if (!searchingWifi) stopReceiving();
					}
				});
		connectWifiUtils.registerReceiver();
		receiving = true;
	}

	/**
	 * Guarded by receiving so cleanReceiver runs at most once per registration.
	 */
	private void stopReceiving() {
		if (receiving) connectWifiUtils.cleanReceiver();
		receiving = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping while a Wi-Fi search is pending leaves the receiver registered, so the later
		// connection change can still open the room list.
		if (!searchingWifi) stopReceiving();
	}
    
	/**
	 *  搜索正在进行此游戏的房间并显示列表
	 * **/
	final void joinGameList(final IEmuNetplayLauncher launcher, final Handler handler) {
		// Each call builds a new room list dialog, replacing roomListDialog and roomListStatus.
		roomListDialog = new Dialog(context);
		// The room list gets its own dialog with the same untitled, transparent window style as
		// this one.
		roomListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		roomListDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		roomListDialog.setContentView(R.layout.game_room_list);
		ListView listView = (ListView) roomListDialog.findViewById(R.id.gameroomlist);
		
		roomListStatus = new UIStatusUtil((View)listView.getParent(), listView);
		roomListStatus.loading();
		
		//未链接上wifi
		InetAddress host = getWifiAddr(context);
		if (host == null) {
			//连接WIFI
			connectWifiUtils.connectWifi();
			// Set before dismiss so that onStop, which reads it, keeps the receiver; the new room
			// dialog is built but not shown in this branch.
			searchingWifi = true;
			Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			dismiss();
			return;
		}
		
		final ConnectAdapter adapter = new ConnectAdapter(context, new ConnectItem[]{});
		listView.setAdapter(adapter);
		// Tapping a room is handled by GameLaunchListener, which gets both this dialog and the
		// room dialog.
		listView.setOnItemClickListener(new GameLaunchListener(launcher, context, this, roomListDialog));

		WifiDiscovery.instance.startDiscover(context, new WifiDiscovery.IResultHandler() {
			@Override
			public void handle(final ConnectItem[] data, String message) {
				// Results are applied on the main looper and ignored once the room dialog is
				// closed or replaced by a later call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (roomListDialog != null && roomListDialog.isShowing()) {
							adapter.setConnectItems(data);
							// An empty result shows the no-data view and a toast, then closes the
							// room list, so the user returns to this dialog.
							if (adapter.getCount() == 0) {
								roomListStatus.nodata();
								
								Toast.makeText(context, context.getString(R.string.no_search_host), Toast.LENGTH_SHORT).show();
								
								if (roomListDialog != null && roomListDialog.isShowing()) {
									roomListDialog.dismiss();
								}
							} else {
								roomListStatus.hidde();
							}
						}
					}
				});
			}
		}, launcher);

		roomListDialog.show();
	}
	
	/**
	 * Walks every interface in enumeration order and returns the first address whose text starts
	 * with "192."; it returns null when none matches or enumeration throws.
	 */
	final InetAddress getAddress() {
		InetAddress host = null;

		try {
			Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();

			for (NetworkInterface nif; nifs.hasMoreElements(); ) {
				nif = nifs.nextElement();

				for (Enumeration<InetAddress> addrs = nif.getInetAddresses(); addrs.hasMoreElements(); ) {
					InetAddress addr = addrs.nextElement();

					if (addr.getHostAddress().startsWith("192.")) {
						return addr;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return host;
	}
}
