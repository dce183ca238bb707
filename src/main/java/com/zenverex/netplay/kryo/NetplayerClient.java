/*
 * Joins a netplay session as a KryoNet client. It opens the connection on a background thread. A
 * single listener turns incoming PlayerConfig, FrameState and FrameInput messages into changes on
 * a map of EmuPlayer objects keyed by player id, plus toasts and save-state calls on the emulator
 * handler. Local controller input goes out through sendLocalControl. The listener's message
 * handling and the disconnect cleanup both lock this object, so the player map changes one message
 * at a time. player_id stays -1 until the server assigns an id, and several branches use a
 * negative value to detect that no id has been assigned yet.
 */
package com.zenverex.netplay.kryo;

import android.content.Context;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.zenverex.netplay.R;
import com.zenverex.netplay.kryo.Network.FrameInput;
import com.zenverex.netplay.kryo.Network.FrameState;
import com.zenverex.netplay.kryo.Network.PlayerConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class NetplayerClient {
	
	IEmuNetplayHandler emu;
	/**
	 * Every known player, this client included once assigned; filled by addPlayer, emptied on
	 * disconnect and trimmed by removePlayer.
	 */
	HashMap<Byte, EmuPlayer> players;
	
	Client client;
	ThreadedClient sender;
	/**
	 * Negative until a PLAYERCONFIG_ASSIGN message arrives; branches below test for below zero to
	 * mean no id yet.
	 */
	byte player_id = -1;
	
	public NetplayerClient(IEmuNetplayHandler emu, final Context context) {
		this.emu = emu;
		players = new HashMap<Byte, EmuPlayer>();
		
		client = new Client();
		client.start();
		sender = new ThreadedClient(client);
		// Registers the same serializers the other end must use, so the three message types are
		// encoded alike on both sides.
		Network.register(client);
		
		client.addListener(new Listener() {
			public void connected(Connection connection) {
				NetplayerClient.this.emu.toast(context.getString(R.string.net_connected));
				Debug.log("Client connected!");
			}

			public void disconnected(Connection connection) {
				NetplayerClient.this.emu.toast(context.getString(R.string.net_disconnected));
				Debug.log("Client disconnected!");
				// under the lock that a frame (FrameHook.OnFrameStart) holds while it walks the players
				synchronized (NetplayerClient.this) {
					players.clear();
				}
			}		

			public void received(Connection connection, Object object) {
			
				// Locking this client keeps each message's changes to players and player_id atomic
				// with respect to the disconnect handler.
				synchronized (NetplayerClient.this) {
					IEmuNetplayHandler emu = NetplayerClient.this.emu;
					if (object instanceof PlayerConfig) {
						PlayerConfig config = (PlayerConfig) object;						
						Debug.log("Received config",
								Network.playerConfigActionName(config.action),
								config.player_id + "");
						
						if (config.action == Network.PLAYERCONFIG_ASSIGN) {
							player_id = config.player_id;
							
							addPlayer(config.player_id);
							emu.toast(context.getString(R.string.control_player_join, config.player_id));
						}
						
						else if (config.action == Network.PLAYERCONFIG_ADD) {
							emu.toast(context.getString(R.string.player_join, config.player_id));
							addPlayer(config.player_id);
							
							// me not ready, delay watcher
							if (player_id < 0) {
								// These flags are set only while our own id is unassigned;
								// require_ack_join is cleared again for every player once a full
								// state arrives before an id is assigned.
								players.get(config.player_id).setRequireAckJoin();
								players.get(config.player_id).setRequireAckSave();
							}
						}
						
						else if (config.action == Network.PLAYERCONFIG_REMOVE) {
							emu.toast(context.getString(R.string.player_exit, config.player_id));
							removePlayer(config.player_id);
						}
						
						else if (config.action == Network.PLAYERCONFIG_REPORTSTATE) {
							// the player is asked to save its state
							EmuPlayer player = players.get(config.player_id);					
							FrameInput input = new FrameInput(Network.FRAMEINPUT_SAVESTATE, config.player_id);

							// The SAVESTATE request goes to the server and is also queued on the
							// named player, after markSendLater is called on it.
							player.markSendLater();
							client.sendTCP(input);
							player.addInput(input);
						}
						
						else if (config.action == Network.PLAYERCONFIG_INTRODUCE) {
							// a new player was introduced
							emu.toast(context.getString(R.string.new_player));
							
							// Answers an introduction: a JOIN whose data holds the introduced
							// player's id, then a LOADSTATE, each sent over TCP and added to our
							// own player's queue in that order.
							EmuPlayer player = players.get(player_id);
							FrameInput input = new FrameInput(Network.FRAMEINPUT_JOIN, player_id);
							
							input.data = new byte[] {config.player_id};
							client.sendTCP(input);
							players.get(player_id).addInput(input);
							
							FrameInput load = new FrameInput(Network.FRAMEINPUT_LOADSTATE, player_id);
							client.sendTCP(load);
							player.addInput(load);
						}
					}
					
					else if (object instanceof FrameState) {						
						FrameState state = (FrameState) object;
						
						Debug.log(
								"Received state save ",
								(state.data == null ? "0" : state.seq + "/" + state.total + ":" + state.data.length));
						
						if (state.data != null) {
							// a part of a state was received
							EmuPlayer player = players.get(state.player_id);
							// Null while chunks are still missing or when the chunk is rejected,
							// so the steps below run only once the whole state has been
							// reassembled.
							ByteBuffer bb = player.sequence.receive(state);
							
							if (bb == null)
								return;
							
							Debug.log("received size ", bb.limit());
							emu.receiveSaveState(bb);

							// no player id assigned yet
							if (player_id < 0) {
								for (EmuPlayer other : players.values()) {
									other.require_ack_join = false;
								}
								return;
							}
							
							// introduce ourselves
							PlayerConfig pc = new PlayerConfig();
							pc.action = Network.PLAYERCONFIG_INTRODUCE;
							pc.player_id = player_id;
							client.sendTCP(pc);
							
							// warned the player that im ready
							for (EmuPlayer p : players.values()) {
								// Every other player is flagged to need a join acknowledgement
								// after our introduction.
								if (p.player_id != player_id)
									p.setRequireAckJoin();
							}
						}					
						else {
							// empty state: join the game
							FrameInput fi = new FrameInput(Network.FRAMEINPUT_JOIN, player_id);
							// A FrameState without data means there is nothing to load, so this
							// player joins at once: EmuPlayer.join runs before the JOIN frame
							// carrying our own id is sent.
							fi.data = new byte[] {player_id};
							
							EmuPlayer me = players.get(player_id);
							me.join();
							client.sendTCP(fi);			
						}
					}
				
					else if (object instanceof FrameInput) {
						FrameInput input = (FrameInput) object;
						
						if (input.action != Network.FRAMEINPUT_IDLE && input.action != Network.FRAMEINPUT_INPUT)
							Debug.log("Received FI input : ",
								Network.frameInputActionName(input.action),
								input.player_id + "");
						
						// Inputs are routed by player_id to that player's queue.
						EmuPlayer player = players.get(input.player_id);
						player.addInput(input);
					}
				}
			}
		});
					
	}
	
	/**
	 * A duplicate id replaces the earlier EmuPlayer without resetting it.
	 */
	final void addPlayer(byte player) {
		EmuPlayer n = new EmuPlayer(player, this);
		players.put(player, n);
	}
	
	/**
	 * Resets the player before dropping it from the map; an unknown id only runs the remove, which
	 * does nothing.
	 */
	final void removePlayer(byte player) {
		EmuPlayer p = players.get(player);
		if (p != null)
			p.reset();
		players.remove(player);
	}
		
	/**
	 * Builds an INPUT frame from the emulator's encoding of the controls for the given cursor. If
	 * our player exists and is in the game, the frame is sent through that player and queued
	 * locally. Otherwise it is applied straight to the emulator with no network step. The frame is
	 * returned in both cases.
	 */
	public FrameInput sendLocalControl(byte cursor) {
		FrameInput input = new FrameInput(Network.FRAMEINPUT_INPUT, player_id);
		input.data = Util.fromBuf(emu.writeInputOf(cursor));
		
		EmuPlayer player = players.get(player_id);

		if (player != null && player.isInGame()) {
			player.sendTCP(input);
			player.addInput(input);
		}
		else {
			emu.readInputAs(ByteBuffer.wrap(input.data), cursor);
		}
		
		return input;
	}
	
	public void connect(final InetAddress address) {
		new Thread() {
			public void run() {
				try {
					// Blocks for up to 5000 ms, which is why it runs on its own thread; a failure
					// is only printed.
					client.connect(5000, address, Network.PORT);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
