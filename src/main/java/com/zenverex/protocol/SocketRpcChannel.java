/*
 * Blocking protobuf RPC channel over a TCP socket. connect opens it, each call sends one CALL
 * packet and blocks for one RESPONSE packet, and close releases it. Calls depend on connect having
 * succeeded, since they use the streams it sets.
 */
package com.zenverex.protocol;

import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.RpcController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

public class SocketRpcChannel implements BlockingRpcChannel {
	private Socket client = null;
	private InputStream reader = null;
	private OutputStream writer = null;
	/**
	 * false 连接失败，true 连接成功
	 */
	public boolean connect(String host,int port){
		boolean state = false;
		try {
			client = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(host, port);
			// Connect waits up to 3 s; after success, reads time out after 5 s, which ends a call
			// with null.
			client.connect(socketAddress, 3000);
			reader = client.getInputStream();
			writer = client.getOutputStream();
			if(reader == null || writer == null){
				
			}else{
				client.setSoTimeout(5000);
				state = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	@Override
	public Message callBlockingMethod(Descriptors.MethodDescriptor method,
			RpcController controller, Message request, Message responsePrototype) {
		return invokeMethod(method,controller,request,responsePrototype);
	}
	Message invokeMethod(Descriptors.MethodDescriptor method,
			RpcController controller, Message request, Message responsePrototype)
{
		try {
			String serviceName = method.getService().getName();
			String methodName = method.getName();
			byte[] payload = request.toByteArray();
			Packet packet = new Packet();
			packet.setType(Packet.TYPE_CALL);
			packet.setServiceName(serviceName);
			packet.setMethodName(methodName);
			// The receiver gets the service name, method name and method index, with the
			// serialized request as payload.
			packet.setIndex(method.getIndex());
			packet.setPayload(payload);
			int size = packet.getSize();
			byte[] data = new byte[size];
			packet.writeTo(data, 0);
			try {
				writer.write(data, 0, data.length);
				// A response must fit in 2048 bytes; each read appends at most 1024 bytes at
				// total.
				byte[] buf = new byte[2048];
				int total = 0;
				boolean mark = true;
				while(mark){
					int data_size = 0;
					int room = Math.min(1024, buf.length - total);
					if(room<=0){
						return null;
					}
					try {
						data_size = reader.read(buf, total, room);
					} catch (SocketTimeoutException e) {
					    e.printStackTrace();
						return null;
					}catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					if(data_size==0){
						continue;
					}else if(data_size==-1){
						break;
					}
					// Only a buffer starting with the response type byte is kept; anything else
					// resets total, so the next read overwrites from the start.
					byte type = buf[0];
					if(type==Packet.TYPE_RESPONSE){
						total+=data_size;
						// Bytes 1 to 4 hold the frame length; for example, a 150-byte frame
						// arriving as 100 then 50 bytes is parsed after the second read.
						int packetSize = ByteUtils.readInt(buf, 1);
						if(packetSize<0 || packetSize>buf.length){
							return null;
						}
						if(packetSize<=total){
							Packet rpack = Packet.parse(buf, 0);
							if(rpack==null){
								return null;
							}else{
								byte[] pay = rpack.getPayload();
								// An empty payload ends the loop and the call returns null, as do
								// parse failures and end of stream.
								if(pay!=null && pay.length>0){
									return responsePrototype.getParserForType().parseFrom(pay);
								}
							}
							mark = false;
						}
					}
					else{
						total = 0;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void close(){
		try {
			client.close();
			reader.close();
			writer.close();
			client = null;
			reader = null;
			writer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
