/*
 * Builds and parses the RPC frame: a type byte, a little-endian total length, two 50-byte name
 * slots, a 4-byte method index and the payload, so the fixed header is 109 bytes. writeTo
 * serialises outgoing calls and parse accepts only response frames. The payload must be set before
 * getSize or writeTo.
 */
package com.zenverex.protocol;

public class Packet {
	private byte type;
	private int length;
	private String serviceName=null;
	private String methodName=null;
	private int index;
	private byte[] payload=null;
	public static byte TYPE_INIT = 0x01;
	public static byte TYPE_ACK = 0x02;
	public static byte TYPE_CALL = 0x03;
	public static byte TYPE_RESPONSE = 0x04;
	public static byte TYPE_ERROR = 0x05;
	public void setType(byte type){
		this.type = type;
	}
	public int getSize(){
		//类型 长度 服务名 方法名 序号 数据 的长度和
		return 1+4+50+50+4+payload.length;
	}
	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}
	public void setMethodName(String methodName){
		this.methodName = methodName;
	}
	public void setIndex(int index){
		this.index = index;
	}
	public byte[] getPayload(){
		return payload;
	}
	public void setPayload(byte[] payload){
		this.payload = payload;
	}
	public int writeTo(byte[] data,int offset){
		try {
			//类型 长度 服务名 方法名 序号 数据 的长度和
			length = 1+4+50+50+4+payload.length;
			// Returns 0 without writing when the frame does not fit; for example, a 10-byte
			// payload needs 119 bytes from offset.
			if(data.length-offset<length){
				return 0;
			}
			data[offset] = type;
			int os = offset+1;
			ByteUtils.writeInt(length, data, os);
			os = os+4;
			// Name bytes go to the start of the 50-byte slot and the rest of the slot is left as
			// it was, so a freshly allocated buffer gives zero padding.
			if(serviceName.length()>0){
				byte[] nb = new byte[serviceName.length()];
				ByteUtils.copyString(serviceName, nb);
				for(int n=0;n<nb.length;n++){
					data[os+n]=nb[n];
				}
			}
			os = os+50;
			if(methodName.length()>0){
				byte[] nb = new byte[methodName.length()];
				ByteUtils.copyString(methodName, nb);
				for(int n=0;n<nb.length;n++){
					data[os+n]=nb[n];
				}
			}
			os = os+50;
			ByteUtils.writeInt(index, data, os);
			os = os+4;
			//复制所有数据
			for(int n=0;n<payload.length;n++){
				data[os+n]=payload[n];
			}
			return length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public static Packet parse(byte[] data,int offset){
		try {
			//类型 长度 服务名 方法名 序号 数据
			int os = offset;
			byte type = data[os];
			os++;
			if(type!=Packet.TYPE_RESPONSE){
				return null;
			}
			int length = ByteUtils.readInt(data, os);
			// Rejects lengths below the 109-byte header or past the end of data; the name strings
			// keep any padding bytes from their slots.
			if(length<1+4+50+50+4 || length>(data.length-(os-1))){
				return null;
			}
			os = os+4;
			Packet packet = new Packet();
			packet.type = type;
			packet.length = length;
			packet.serviceName = ByteUtils.readString(data, os, 50);
			os = os+50;
			packet.methodName = ByteUtils.readString(data, os, 50);
			os = os+50;
			packet.index = ByteUtils.readInt(data, os);
			os = os+4;
			int sl = length-1-4-50-50-4;
			packet.payload = new byte[sl];
			for(int n=0;n<sl;n++){
				packet.payload[n] = data[os+n];
			}
			os = os+sl;
			return packet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
