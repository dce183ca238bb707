/*
 * Hand-written Kryo serializers for the three Network message classes. Each write emits fixed
 * fields in a set order that the matching read must mirror exactly. FrameInput carries a one-byte
 * payload length, FrameState a two-byte length, and PlayerConfig no payload. A zero length decodes
 * to a null data array.
 */
package com.zenverex.netplay.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class NetworkSerializer {
	
	public static class FrameInput extends Serializer<Network.FrameInput> {
		
		@Override
		public Network.FrameInput read(Kryo kryo, Input input, Class<Network.FrameInput> type) {
			byte player_id = input.readByte();
			byte action = input.readByte();
			Network.FrameInput fi = new Network.FrameInput(action, player_id);
			
			// Field order is player id, action, length; a length of zero, which write emits for
			// null data, leaves data null.
			byte dlen = input.readByte();
			if (dlen > 0) {
				byte[] data = new byte[dlen];
				input.read(data);
				fi.data = data;
			}
			return fi;
		}

		@Override
		public void write(Kryo kryo, Output output, Network.FrameInput object) {
			output.writeByte(object.player_id);
			output.writeByte(object.action);
			if (object.data != null) {
				output.writeByte(object.data.length);
				output.write(object.data);
			}
			else {
				output.writeByte(0);
			}
		}
		
	}
	
	public static class FrameState extends Serializer<Network.FrameState> {
		
		@Override
		public Network.FrameState read(Kryo kryo, Input input,
				Class<Network.FrameState> type) {
			// Order must match write: player id, seq, total, then a short length and the bytes.
			byte player_id = input.readByte();
			short seq = input.readShort();
			short total = input.readShort();
			Network.FrameState state = new Network.FrameState();
			state.total = total;
			state.seq = seq;
			state.player_id = player_id;
			
			short slen = input.readShort();
			if (slen > 0) {
				byte[] data = new byte[slen];
				input.read(data);
				state.data = data;
			}
			
			return state;
		}

		@Override
		public void write(Kryo kryo, Output output, Network.FrameState object) {
			output.writeByte(object.player_id);
			output.writeShort(object.seq);
			output.writeShort(object.total);
			
			// Null and empty data both write length 0, so both read back as null.
			if (object.data == null) {
				output.writeShort(0); // empty
			}
			else {
				output.writeShort(object.data.length);
				output.write(object.data);		
			}
		}
	}
	
	public static class PlayerConfig extends Serializer<Network.PlayerConfig> {
		
		@Override
		public Network.PlayerConfig read(Kryo kryo, Input input,
				Class<Network.PlayerConfig> type) {
			
			// Reads id then action, the order write emits them.
			byte player_id = input.readByte();
			byte action = input.readByte();
			Network.PlayerConfig config = new Network.PlayerConfig();
			config.player_id = player_id;
			config.action = action;
			
			return config;
		}

		@Override
		public void write(Kryo kryo, Output output,
				Network.PlayerConfig object) {
			// Output.write(int) emits a single byte, the same as writeByte.
			output.write(object.player_id);
			output.write(object.action);
		}
	}
}
