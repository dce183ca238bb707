/*
 * Finds netplay hosts on the local network over UDP. A hosting device runs a loop on HOST_PORT
 * that answers length-prefixed signature probes with a 72-byte reply to FIND_PORT: the IPv4
 * address, the game port and a 64-byte name. A discovering device sends the probe to each address
 * in its last-octet range and turns replies into Client ConnectItems until three seconds pass with
 * no reply. The shared instance holds the hosting flag, the host socket and a status message;
 * startHost and stopHost must pair so the loop ends and the socket is released.
 */
package com.zenverex.netplay.connection;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.esotericsoftware.kryonet.Client;
import com.zenverex.netplay.dialog.IEmuNetplayLauncher;
import com.zenverex.netplay.kryo.Network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WifiDiscovery {

	public static int HOST_PORT = 18457; // port the host listens on for discover messages
	public static int FIND_PORT = 18458; // port for socket to listen for WLAN hosts

	/**
	 * One shared instance, so every caller sees the same hosting flag, host socket and status
	 * message.
	 */
	public static WifiDiscovery instance = new WifiDiscovery();
	
	/**
	 * Kept so stopHost can close it and end a receive that is blocking in the host loop.
	 */
	private DatagramSocket hostSocket;
	
	InetAddress getBroadcastAddress(Context mContext) throws UnknownHostException {

	    WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

	    DhcpInfo dhcp = wifi.getDhcpInfo();

	    int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;

	    return fromInt(broadcast);

	}

	
	InetAddress getLocalWifiAddress(Context mContext) throws UnknownHostException {
		
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wifi.getConnectionInfo();
		return fromInt(wi.getIpAddress());
	}

	/**
	 * Walks all interfaces and returns the first address whose text starts with "192.", or null
	 * when none matches or listing fails.
	 */
	private InetAddress getAddress() {
		InetAddress result = null;
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = iface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();  
					if(address.getHostAddress().startsWith("192.")){
						return address;
					}
				}
			}
		} catch (SocketException e) { e.printStackTrace();}
		return result;
	}
	InetAddress fromInt(int addr) throws UnknownHostException {
		byte[] ar = new byte[4];
		for (int k = 0; k < 4; k++) {
			int byteLoc = k * 8;
			ar[k] = (byte) ((addr >> byteLoc) & 0xff);
		}
		return InetAddress.getByAddress(ar);
	}

	/**
	 * hosting is cleared by stopHost; msg holds the latest status line, which is handed to
	 * discovery callbacks.
	 */
	boolean hosting=false;
	String msg = "";
	/**
	 * Blocks until stopped. Probes must match signature, and each reply carries port and name.
	 */
	void host(Context mContext, int port,String signature,String name) throws IOException {
		DatagramSocket socket;
		socket = new DatagramSocket(HOST_PORT);
		socket.setReuseAddress(true);
		hostSocket = socket;
		byte[] recBuf = new byte[128];
		DatagramPacket recPack = new DatagramPacket(recBuf, recBuf.length);
		
		hosting = true;
		
		// The name is cut or zero-padded to exactly 64 UTF-8 bytes, so every reply has the fixed
		// 72-byte layout that discover decodes.
		byte[] nameBuf=new byte[64];
		byte[] nameByte=name.getBytes("UTF-8");
		for(int i=0,l=Math.min(nameBuf.length, nameByte.length);i<l;i++){
			nameBuf[i]=nameByte[i];
		}
		
		Log.i("wifi_discovery", "host start listening for "+signature);
msg = "host start listening for "+signature;
		while(hosting){
			try {
				// The short timeout lets the loop recheck hosting about every 100 ms even when no
				// probe arrives.
				socket.setSoTimeout(100);
				socket.receive(recPack);
			} catch(SocketTimeoutException t){
				continue;
			} catch (IOException e) {
				// stopHost closes the socket, which makes receive throw; in every case the loop
				// ends here without reaching the close below.
				if(socket.isClosed()){
					Log.i("wifi_discovery", "host stopped listening...");
msg = "host stopped listening...";
				}
				return;
			}
			Log.i("wifi_discovery", "host got packet...");
msg = "host got packet...";
			InetAddress senderAddr = recPack.getAddress();

			// A probe is one length byte followed by the signature. The byte is signed, so lengths
			// above 127 read as negative and are dropped; a 5-byte packet starting with 4 yields
			// signature bytes 1 to 4.
			int sigLength = recBuf[0];
			if(recPack.getLength() < 1 || sigLength < 0 || sigLength > recPack.getLength() - 1){
				continue;
			}
			byte[] sig = new byte[sigLength];
			System.arraycopy(recBuf, 1, sig, 0, sig.length);
			String sigString = new String(sig);
			Log.i("wifi_discovery", "sender is "+senderAddr+" looking for "+sigString);
msg = "sender is "+senderAddr+" looking for "+sigString;

			if(sigString.equals(signature)){

				// Without a "192." address (a 10.x LAN) the reply names the Wi-Fi address, where the game's server is.
				InetAddress own = getAddress();
				byte[] ipAddress=(own != null ? own : getLocalWifiAddress(mContext)).getAddress();
				// The reply holds 4 address bytes, the port as a big-endian int, then the 64-byte
				// name, 72 bytes in all.
				ByteBuffer bbuf=ByteBuffer.allocate(4+4+64);
				bbuf.put(ipAddress);
				bbuf.putInt(port);
				bbuf.put(nameBuf);
				byte[] packData=bbuf.array();
			
				// Sent to FIND_PORT rather than to the probe's source port, because discover
				// listens on that fixed port.
				DatagramPacket sendPack = new DatagramPacket(packData,bbuf.arrayOffset(),packData.length,senderAddr,FIND_PORT);
				socket.send(sendPack);
			}
			
		}
		socket.disconnect();
		socket.close();
		Log.i("wifi_discovery", "host stoped");
msg = "host stoped";
	}

	ConnectItem[] discover(Context mContext, IEmuNetplayLauncher launcher) throws IOException {
		DatagramSocket socket;
		socket = new DatagramSocket(FIND_PORT);
		socket.setReuseAddress(true);
		
		Log.i("wifi_discovery", "discover sending broadcast...");
msg = "discover sending broadcast...";
		
		// Encoded with the same default charset the host uses to decode, behind a one-byte length
		// prefix.
		byte[] sig = launcher.signature().getBytes();
		byte[] sendbuf = new byte[sig.length + 1];
		sendbuf[0] = (byte) sig.length; // prefix signature with it's length
		System.arraycopy(sig, 0, sendbuf, 1, sig.length);
		String zenverexHost = getLocalIp();
        Log.e("wifi_discovery","zenverex host:"+zenverexHost);
		byte[] hostip = new byte[4];
        String[] multiIp = zenverexHost.split("\\.");
        if (multiIp.length < 4) { // no site-local IPv4 address: no LAN to scan
            socket.close();
            return new ConnectItem[0];
        }
        for (int i = 0; i < 4; i++) {
            hostip[i] = (byte) (Integer.parseInt(multiIp[i]) & 0xFF);
        }

		for(int i=1;i<255;i++){
			hostip[3]=(byte) i;
			InetAddress f = InetAddress.getByAddress("xiaojiclient",hostip);
			socket.send(new DatagramPacket(sendbuf, sendbuf.length, f, HOST_PORT));
		}
		
		Log.i("wifi_discovery", "discover waiting for reply...");
msg = "discover waiting for reply...";
		// The timeout applies to each receive, so collection continues while replies keep arriving
		// and stops after 3 seconds of silence.
		socket.setSoTimeout(3000);
		ArrayList<ConnectItem> result = new ArrayList<ConnectItem>();
		byte[] recBuf = new byte[72];
		ByteBuffer buf=ByteBuffer.wrap(recBuf);
		DatagramPacket recPack = new DatagramPacket(recBuf, recBuf.length);
		while (true) {
			try {
				socket.receive(recPack);
				Log.i("wifi_discovery", "discover got reply...");
msg = "discover got reply...";
				// recBuf is reused, so the buffer is rewound to decode each reply from byte 0.
				buf.rewind();
				byte[] address=new byte[4];
				buf.get(address,0,4);
				int port=buf.getInt();
				byte[] nameb=new byte[64];
				buf.get(nameb);
				String name=new String(nameb,"UTF-8");
				// Each reply becomes a Client item carrying the launcher's signature; repeated
				// replies from one host are not merged.
				result.add(ConnectItem.Client(InetAddress.getByAddress(address), port,launcher.signature(), name));
			} catch (SocketTimeoutException t) {
				Log.i("wifi_discovery", "discover timed out...");
				msg = "discover timed out...";
				break;
			}
		}
		socket.close();
		
		return result.toArray(new ConnectItem[result.size()]);
		
		
	}
	
	/**
	 * An alternative lookup through KryoNet's discoverHosts on Network.PORT that waits up to 5000
	 * ms; the items it returns have no signature or name.
	 */
	ConnectItem[] discoverKryo() {
		Client c=new Client();
		List<InetAddress> hosts=c.discoverHosts(Network.PORT, 5000);
		ConnectItem[] ret=new ConnectItem[hosts.size()];
		for(int i=0;i<ret.length;i++){
			ret[i]=ConnectItem.Client(hosts.get(i), Network.PORT,null,null);
		}
		return ret;
	}

	/**
	 * Runs host on a new thread because it blocks; an IOException, such as HOST_PORT already being
	 * bound, is only printed.
	 */
	public void startHost(final Context context, final int gamePort, final String signature, final String name) {
		Thread t=new Thread(){
			@Override
			public void run() {
				try {
Log.i("wifi_discovery", "start host in a thread ");
					host(context, gamePort, signature, name);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	public void stopHost() {
		Log.i("wifi_discovery", "stopHost ");
		try{
			// The flag is cleared first so the loop stops even if closing fails, and closing wakes
			// a blocked receive.
			hosting = false;
			if(hostSocket != null){
				hostSocket.close();
				hostSocket = null;
			}
		}catch(Exception e){
			
		}
	}

	public boolean hosting() {
		return hosting;
	}

	/**
	 * The callback runs on the worker thread and receives the found items with the last status
	 * message.
	 */
	public void startDiscover(final Context context, final IResultHandler callback, final IEmuNetplayLauncher launcher) {
		Thread t=new Thread(){
			@Override
			public void run() {
				try {
					final ConnectItem[] avail = discover(context, launcher);
					callback.handle(avail,msg);
				} catch (IOException e) {
					e.printStackTrace();
					// e.g. FIND_PORT is busy: the caller hears that no host was found
					callback.handle(new ConnectItem[0],msg);
				}
			}
		};
		t.start();
	}
	public interface IResultHandler{
		void handle(ConnectItem[] availHosts,String msg);
	}
	/**
	 * Returns the first non-loopback, non-link-local, site-local address as text, or "" when none
	 * exists or listing fails, in which case discover returns no items.
	 */
	private String getLocalIp()
    {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()&&!ip.isLinkLocalAddress()&&ip.isSiteLocalAddress()) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        }catch (SocketException e){
        }
        return "";
    }
}
