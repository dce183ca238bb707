/*
 * Command-line entry point for a standalone netplay room server. It parses the port, bind host,
 * player and watcher limits, and a game filter, then prints them. It copies the port and limits
 * into Network's static fields and runs a NetplayServer on the resolved address. When the host
 * cannot be resolved, it uses the server's no-argument run instead.
 */
package com.zenverex.netplay;

import com.zenverex.netplay.kryo.NetplayServer;
import com.zenverex.netplay.kryo.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.ArgumentParserException;
import net.sourceforge.argparse4j.inf.Namespace;

public class Launcher {
	public static void main(String[] args) {
	    ArgumentParser parser = ArgumentParsers.newArgumentParser("示例模拟器联机房间服务器")
	            .defaultHelp(true)
	            .description("启动一个房间服务器");
	    parser.addArgument("-p", "--port")
	            .type(Integer.class)
	            .metavar("PORT")
	            .setDefault(Network.PORT)
	            .help("服务器绑定端口，默认24851");
	    parser.addArgument("-s", "--serverhost")
        	.type(String.class)
        	.metavar("HOST")
        	.setDefault(".")
        	.help("服务器绑定host，默认所有");
	    parser.addArgument("-m", "--maxsize")
        	.type(Integer.class)
        	.metavar("PLAYERSIZE")
        	.setDefault(Network.MAX_PLAYERS)
        	.help("房间最大玩家人数，默认为2");
	    parser.addArgument("-w", "--maxwatcher")
        	.type(Integer.class)
        	.metavar("WATCHERSIZE")
        	.setDefault(Network.MAX_WATCHERS)
        	.help("房间最大观战人数，默认为2");
	    parser.addArgument("-g", "--game")
        	.type(String.class)
        	.metavar("NAME")
        	.setDefault("*")
        	.help("允许加入的游戏（未实现）");

	    Namespace ns = null;
	    try {
	        // On bad arguments, argparse4j prints the error with usage, and the process exits with
	        // status 1.
	        ns = parser.parseArgs(args);
	    } catch (ArgumentParserException e) {
	        parser.handleError(e);
	        System.exit(1);
	    }
	    
	    int port = ns.getInt("port");
	    String serverHost = ns.getString("serverhost");
	    String game = ns.getString("game");
	    int maxSize = ns.getInt("maxsize");
	    int maxWatchers = ns.getInt("maxwatcher");
	    
	    InetAddress addr = null;
	    try {
			// A host that fails to resolve leaves addr null; it is then printed as * and leads to
			// the no-address run below.
			addr = InetAddress.getByName(serverHost);
		} catch (UnknownHostException e1) {}

	    System.out.println("端口：" + port + 
	    		"\n地址：" + (addr==null?"*":addr)  +
	    		"\n游戏："+game+ "\n最大玩家人数："+maxSize+"\n最大观战人数："+maxWatchers);

	    // Network's static fields are overwritten before the server is created, so the values
	    // apply to any later reads of them in this process.
	    Network.PORT = port;
	    Network.MAX_PLAYERS = maxSize;
	    Network.MAX_WATCHERS = maxWatchers;

	    NetplayServer server = new NetplayServer();
	    try {
	    	if (addr == null)
	    		server.run();
	    	else
	    		server.run(addr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
