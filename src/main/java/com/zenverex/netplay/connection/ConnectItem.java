/*
 * Describes one netplay endpoint (address, port, signature and display name) tagged Client, Server
 * or Offline. Instances are built through the static factories and passed between Android
 * components as Intent extras. toIntent writes the "ci_" keys that fromIntent reads back into an
 * equal item.
 */
package com.zenverex.netplay.connection;

import android.content.Intent;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectItem{
	
	public InetAddress addr;
	public int port;
	public String signature;
	public ConnectItem.Type type;
    public String displayName=null;

	/**
	 * Private so every instance comes from a factory or from fromIntent, each of which sets type
	 * after construction.
	 */
	private ConnectItem(InetAddress addr,int port,String signature,String displayName){
		this.addr=addr;
		this.port=port;
		this.signature=signature;
		this.displayName=displayName;
	}

	public static ConnectItem Offline(){
		ConnectItem ret=new ConnectItem(null, 0, "offline","offline");
		ret.type=Type.Offline;
		return ret;
	}
	
	public static ConnectItem Client(InetAddress addr,int port,String signature,String displayName){

		ConnectItem ret=new ConnectItem(addr, port, signature,displayName);
		ret.type=Type.Client;
		return ret;
	}
	
	public static ConnectItem Server(InetAddress addr,int port,String signature,String displayName){
		ConnectItem ret=new ConnectItem(addr, port, signature, displayName);
		ret.type=Type.Server;
		return ret;
	}
	
	public static ConnectItem fromIntent(Intent i){
		ConnectItem ret=null;
		if(!i.hasExtra("ci_type")){
			ret=Offline();
		}else{
			// The type is stored as its ordinal, so reordering the Type constants changes what
			// stored intents decode to.
			Type ctype=Type.values()[i.getIntExtra("ci_type", Type.Offline.ordinal())];		
			byte[] ciaddr=i.getByteArrayExtra("ci_addr");
			int ciport=i.getIntExtra("ci_port", 0);
			String cisig=i.getStringExtra("ci_sig");
			String name=i.getStringExtra("ci_name");
			try{
				
				// An Offline item is written with an empty address array, which getByAddress
				// rejects, so it comes back as Offline through the catch.
				ret=new ConnectItem(InetAddress.getByAddress(ciaddr), ciport, cisig,name);

			} catch (UnknownHostException e){
				ret=Offline();
				return ret;
			}
			
			ret.type=ctype;

		}
		
		return ret;
	}
	
	public void toIntent(Intent i){
		i.putExtra("ci_type", type.ordinal());
		// Offline items have no address, so an empty array stands in, which fromIntent maps back
		// to Offline.
		byte[] ciaddr=addr==null?new byte[0]:addr.getAddress();
		i.putExtra("ci_addr", ciaddr);
		i.putExtra("ci_port", port);
		i.putExtra("ci_sig", signature);
		i.putExtra("ci_name", displayName);
	}

	public String toString() {
		String ret="";
		// Offline items have no address and print as an empty string; the others print as
		// address:port - Type.
		if(addr!=null&&type!=null){
			ret+=addr.toString()+":"+port+" - "+type.toString();
		}
		return ret;
	}
	
	public enum Type{
		Client,Server,Offline
	}

	public String getDisplayName() {
		return displayName;
	}

}
