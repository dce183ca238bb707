/*
 * Splits a save state into BUFFER-sized FrameState chunks for sending and reassembles incoming
 * chunks into one buffer. The sending side calls set, then sendAll. The receiving side feeds each
 * chunk to receive, which counts chunks and starts a new sequence whenever the previous one is
 * complete.
 */
package com.zenverex.netplay.kryo;

import com.zenverex.netplay.kryo.Network.FrameState;

import java.nio.ByteBuffer;

public class StateSequence {
	
	private int received = 0, total = 0;
	private ByteBuffer data;
	private byte player_id;
	public static final int BUFFER = 1400;
	
	public StateSequence() {

	}
	
	public void set(byte player_id, ByteBuffer data) {
		this.player_id = player_id;
		this.data = data;
	}
	
	public ByteBuffer receive(FrameState state) {		
		if (state.data == null || state.total <= 0 || state.seq < 0
				|| state.seq >= state.total || state.data.length > BUFFER)
			return null;
		
		// received equals total at first (both 0) and after each completed sequence, so the next
		// chunk starts a fresh buffer of total * BUFFER bytes.
		if (received == total) { 
			// start a new sequence
			player_id = state.player_id;
			data = ByteBuffer.allocate(state.total * BUFFER);
			received = 0;
			total = state.total;
		}
				
		// Chunks from a sequence of another length, or that would overrun the buffer, are dropped
		// without being counted.
		if (state.total != total
				|| state.seq * BUFFER + state.data.length > data.capacity())
			return null;
		
		received++;
				
		System.arraycopy(
				state.data, 0, data.array(), data.arrayOffset() + state.seq * BUFFER, state.data.length);
		
		// Only the last chunk may be short: with 3 chunks the capacity is 4200, and a last chunk
		// of 500 bytes sets the limit to 4200 + 500 - 1400 = 3300.
		if (state.seq == state.total - 1) {
			// limit the buffer when necessary
			data.limit(data.capacity() + state.data.length - BUFFER);
			Debug.log("data cut to " + data.limit());
		}
		
		return received == state.total ? data : null;				
	}
	
	public void sendAll(ISender sender) {
		int sent = 0;
		short seq = 0;
		// Ceiling division: a 3300-byte state gives 3299 / 1400 + 1 = 3 chunks, the last holding
		// 500 bytes.
		short total = (short)((data.capacity() - 1) / BUFFER + 1);
		
		while (sent < data.capacity()) {
			int len = Math.min(data.capacity(), sent + BUFFER) - sent;
			byte[] block = new byte[len];
			System.arraycopy(
					data.array(), data.arrayOffset() + sent, block, 0, len);
			
			FrameState state = new FrameState();
			state.data = block;
			state.player_id = player_id;
			state.seq = seq;
			state.total = total;
			
			sender.sendTCP(state);
			
			sent += BUFFER;
			seq++;
		}		
	}	
}
