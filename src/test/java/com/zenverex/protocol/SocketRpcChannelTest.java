/*
 * Checks SocketRpcChannel over a real loopback socket. In the first test, a one-shot peer thread
 * reads a single call packet and writes back a reply packet whose payload joins service, method
 * and request text, and callBlockingMethod must parse that reply into the response prototype's
 * type. The second test checks that connecting to a closed port fails and that a call then returns
 * null. Both tests use a method descriptor built at run time from a descriptor proto.
 */
package com.zenverex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos.ServiceDescriptorProto;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.MethodDescriptor;
import com.google.protobuf.StringValue;
import com.google.protobuf.WrappersProto;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketRpcChannelTest {
	/** Echo.Say(StringValue) returns (StringValue), built at run time. */
	static MethodDescriptor say() throws Exception {
		FileDescriptorProto proto = FileDescriptorProto.newBuilder().setName("echo.proto")
				.addDependency("google/protobuf/wrappers.proto")
				.addService(ServiceDescriptorProto.newBuilder().setName("Echo")
						.addMethod(MethodDescriptorProto.newBuilder().setName("Say")
								.setInputType(".google.protobuf.StringValue").setOutputType(".google.protobuf.StringValue")))
				.build();
		// buildFrom resolves the fully qualified StringValue types only through the dependency
		// array, so the wrappers descriptor must be passed alongside the proto.
		return FileDescriptor.buildFrom(proto, new FileDescriptor[] {WrappersProto.getDescriptor()})
				.findServiceByName("Echo").findMethodByName("Say");
	}

	@Test
	public void callReachesPeerAndReturnsItsReply() throws Exception {
		// Port 0 lets the system pick a free loopback port, which the client later reads through
		// getLocalPort.
		final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread() {
			public void run() {
				try (Socket s = peer.accept()) {
					// One CALL packet in: type, length, service, method, index, payload.
					DataInputStream in = new DataInputStream(s.getInputStream());
					// 109 follows from the offsets read below: 1 type byte, a 4-byte length at 1,
					// a 50-byte service name at 5, a 50-byte method name at 55, and a 4-byte index
					// ending at 109.
					byte[] head = new byte[109];
					in.readFully(head);
					// The length field is read as the whole packet size, so the payload is what
					// follows the header; for StringValue "hello" (7 encoded bytes) the field
					// reads 116.
					byte[] payload = new byte[ByteUtils.readInt(head, 1) - head.length];
					in.readFully(payload);
					String service = new String(head, 5, 50).trim(), method = new String(head, 55, 50).trim();
					Packet reply = new Packet();
					reply.setType(head[0] == Packet.TYPE_CALL ? Packet.TYPE_RESPONSE : Packet.TYPE_ERROR);
					reply.setServiceName(service);
					reply.setMethodName(method);
					// The reply text carries service, method and the decoded request, so the
					// expected Echo.Say:hello proves each part crossed the socket.
					reply.setPayload(StringValue.of(service + "." + method + ":" + StringValue.parseFrom(payload).getValue()).toByteArray());
					byte[] out = new byte[reply.getSize()];
					reply.writeTo(out, 0);
					s.getOutputStream().write(out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		SocketRpcChannel channel = new SocketRpcChannel();
		assertTrue(channel.connect("127.0.0.1", peer.getLocalPort()));
		StringValue r = (StringValue) channel.callBlockingMethod(say(), null, StringValue.of("hello"), StringValue.getDefaultInstance());
		assertEquals("Echo.Say:hello", r.getValue());
		channel.close();
		peer.close();
	}

	@Test
	public void absentPeerGivesNoReply() throws Exception {
		int port;
		// Binding and closing a server socket leaves a port that nothing listens on when connect
		// is tried.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
		SocketRpcChannel channel = new SocketRpcChannel();
		assertFalse(channel.connect("127.0.0.1", port));
		assertNull(channel.callBlockingMethod(say(), null, StringValue.of("hello"), StringValue.getDefaultInstance()));
	}
}
