/*
 * Byte-buffer helpers and a polling wait used by the netplay code.
 */
package com.zenverex.netplay.kryo;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public class Util {

	/**
	 * Copies the whole backing array up to capacity, ignoring position and limit, so the buffer
	 * must be array-backed.
	 */
	static byte[] fromBuf(ByteBuffer buf) {
		byte[] t = new byte[buf.capacity()];
		System.arraycopy(buf.array(), buf.arrayOffset(), t, 0, buf.capacity());
		return t;
	}
	
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * Rewinds first and leaves the position at capacity; each byte becomes two uppercase hex
	 * digits, high nibble first, so 0x3A gives "3A".
	 */
	public static String hex(ByteBuffer buf) {
		buf.rewind();
		char[] hex = new char[buf.capacity() * 2];

		for (int i = 0; i < buf.capacity(); i++) {
			byte v = buf.get();
			hex[i * 2] = HEX.charAt((v & 0xF0) >> 4);
			hex[i * 2 + 1] = HEX.charAt((v & 0xF));
		}
		
		return new String(hex);
	}
	
	/**
	 * Polls cond about once a millisecond until it returns true; Object.wait needs the caller to
	 * hold lk's monitor, and any exception is printed before polling continues.
	 */
	public static void busyWait(Callable<Boolean> cond, Object lk) {
		boolean done = false;
		while(!done) {
			try {
				done = cond.call();
				lk.wait(1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
}
