/*
 * Defines the wire protocol shared by both ends: the port, player limits, the three message
 * classes with their action codes, registration of their serializers, and action-name helpers used
 * for logging. FrameInput carries per-frame player actions. PlayerConfig carries session
 * membership events. FrameState carries one chunk of a save state.
 */
package com.zenverex.netplay.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

public class Network {
	
	public static int PORT = 24851;
	
	public static int MAX_PLAYERS = 4;
	public static int MAX_WATCHERS = 0;
	
	/**
	 * player_id and action each travel as one byte; data is an optional payload, null when there
	 * is none.
	 */
	public static class FrameInput {
		byte player_id, action;
		byte[] data;
		
		public FrameInput () {
		}
		
		public FrameInput(byte action, byte player_id) {
			this.action = action;
			this.player_id = player_id;
		}
	}
	
	public final static byte FRAMEINPUT_IDLE = 0;
	public final static byte FRAMEINPUT_INPUT = 1;
	public final static byte FRAMEINPUT_SAVESTATE = 2;
	public final static byte FRAMEINPUT_LOADSTATE = 3;
	public final static byte FRAMEINPUT_RESET = 4;
	public final static byte FRAMEINPUT_JOIN = 5;
	public final static byte FRAMEINPUT_ACK_JOIN = 6;
	public final static byte FRAMEINPUT_ACK_SAVE = 7;
	public final static byte FRAMEINPUT_LEAVE = 8;
	
	/**
	 * Membership message: one of the PLAYERCONFIG_ codes plus the player it concerns, with no
	 * payload.
	 */
	public static class PlayerConfig {
		byte action;
		byte player_id;
	}
	
	public final static byte PLAYERCONFIG_ASSIGN = 1;
	public final static byte PLAYERCONFIG_ADD = 2;
	public final static byte PLAYERCONFIG_REMOVE = 3;
	public final static byte PLAYERCONFIG_INTRODUCE = 4;
	public final static byte PLAYERCONFIG_REPORTSTATE = 5;
	
	/**
	 * seq is the zero-based chunk index out of total chunks; a null data field is how the client
	 * recognises an empty state and joins without loading.
	 */
	public static class FrameState {
		short seq, total;
		byte player_id;
		byte[] data;
	}
	
	/**
	 * Must run on each endpoint before traffic flows, since Kryo gives classes ids in registration
	 * order and both sides need the same order.
	 */
	public static void register (EndPoint endPoint) {
		Kryo kryo = endPoint.getKryo();
		kryo.register(FrameInput.class, new NetworkSerializer.FrameInput());
		kryo.register(FrameState.class, new NetworkSerializer.FrameState());
		kryo.register(PlayerConfig.class, new NetworkSerializer.PlayerConfig());
	}
	
	/**
	 * Codes without a case here return "UNKNOWN : " followed by the number.
	 */
	public static String frameInputActionName(byte action) {
		switch (action) {
		case FRAMEINPUT_IDLE:
			return "IDLE";
		case FRAMEINPUT_INPUT:
			return "INPUT";
		case FRAMEINPUT_JOIN:
			return "JOIN";
		case FRAMEINPUT_LOADSTATE:
			return "LOAD";
		case FRAMEINPUT_RESET:
			return "RESET";
		case FRAMEINPUT_SAVESTATE:
			return "SAVE";
		case FRAMEINPUT_ACK_JOIN:
			return "ACK";
		case FRAMEINPUT_LEAVE:
			return "LEAVE";
		}
		return "UNKNOWN : " + action;
	}
	
	public static String playerConfigActionName(byte action) {
		switch (action) {
		case PLAYERCONFIG_ASSIGN:
			return "ASSIGN";
		case PLAYERCONFIG_ADD:
			return "ADD";
		case PLAYERCONFIG_REMOVE:
			return "REMOVE";
		case PLAYERCONFIG_INTRODUCE:
			return "INTRODUCE";
		case PLAYERCONFIG_REPORTSTATE:
			return "REPORT";
		}
		return "UNKNOWN : " + action;
	}
}
