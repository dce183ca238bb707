/*
 * Holds a fixed test server and port; getTestServer resolves TEST_SERVER and returns null if
 * resolution fails.
 */
package com.zenverex.netplay.connection;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WlanDiscovery {

	public final static int TEST_PORT = 6040;
	public final static String TEST_SERVER = "192.168.0.142";
	
	public static InetAddress getTestServer(){
		InetAddress serv=null;
		try {
			serv = InetAddress.getByName(TEST_SERVER);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return serv;
	}
}
