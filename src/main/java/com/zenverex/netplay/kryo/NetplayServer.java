/*
 * Runs the kryonet relay server that hands out player slots and routes traffic between clients.
 * Each connection gets a player id: the lowest free slot for a player, or a negative id for a
 * watcher. Only one player may be mid-join at a time. A newcomer is told about everyone present
 * and then receives a save state, either an empty one or one requested from a connection already
 * playing. Frame inputs are relayed to playing connections and watchers, and save-state messages
 * are queued for players still joining.
 */
package com.zenverex.netplay.kryo;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.esotericsoftware.kryonet.util.TcpIdleSender;
import com.esotericsoftware.minlog.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

public class NetplayServer {
    /**
     * Maps slots to connections for assigned players only. An id leaves the map on disconnect,
     * which lets assign reuse it.
     */
    HashMap<Byte, NetplayConnection> players = new HashMap<Byte, NetplayConnection>();
    /**
     * Every connection is created as a NetplayConnection, which the casts in the listener rely on.
     */
    Server server  = new Server() {
        @Override
        protected Connection newConnection() {
            return new NetplayConnection();
        }
    };

    public NetplayServer() {
        Network.register(server);

        server.addListener(new Listener() {
            @Override
            public void connected(Connection c) {
                Debug.log("Incoming player");
                final NetplayConnection connection = (NetplayConnection)c;

                // A connection that holds a slot but is not yet playing is still being set up, so
                // a second arrival is turned away rather than interleaving two joins.
                for (Connection o : server.getConnections()) {
                    NetplayConnection conn = (NetplayConnection)o;
                    if (conn != connection && !conn.isPlaying && conn.player_id >= 0) {
                        Debug.log("Some other player is still connecting..");
                        // Not a player: its disconnect must not announce (and free) player 0.
                        connection.player_id = -1;
                        c.close();
                        return;
                    }
                }

                final Network.PlayerConfig new_player = assign();
                if (new_player == null) {
                    // All slots are taken, so the newcomer becomes a watcher with a negative id.
                    // For example, if MAX_PLAYERS were 4 and this were the fifth connection, 4 - 5
                    // = -1, and a sixth would get -2.
                    connection.player_id = (byte)(Network.MAX_PLAYERS - server.getConnections().length);
                    // Connections beyond MAX_PLAYERS + MAX_WATCHERS are closed. Because the
                    // negative id is already set, disconnected() skips the player announcement for
                    // them.
                    if (server.getConnections().length > Network.MAX_PLAYERS + Network.MAX_WATCHERS) {
                        c.close();
                        return;
                    }

                    Debug.log("added watcher");

                } else {
                    Debug.log("assigned ", new_player.player_id);

                    // The newcomer gets its ASSIGN first. The same object is then reused with
                    // action ADD to announce the newcomer to all other connections.
                    connection.sendTCP(new_player);
                    // broadcasting
                    new_player.action = Network.PLAYERCONFIG_ADD;
                    server.sendToAllExceptTCP(connection.getID(), new_player);
                    connection.player_id = new_player.player_id;

                    players.put(new_player.player_id, connection);
                }

                // send existing player to client
                final Network.PlayerConfig existing = new_player != null ? new_player : new Network.PlayerConfig();
                for (final Connection o : server.getConnections()) {
                    if (o != connection) {
                        final NetplayConnection other = (NetplayConnection)o;
                        existing.action = Network.PLAYERCONFIG_ADD;
                        existing.player_id = other.player_id;
                        connection.sendTCP(existing);
                    }
                }

                // When someone is already playing, that connection is asked to report its state,
                // which comes back as FrameState messages handled in received. Otherwise the
                // newcomer starts from an empty save.
                if (!setupCommonSaveState()) {
                    Debug.log("first player, sending empty save");
                    final Network.FrameState empty_save = new Network.FrameState();
                    empty_save.player_id = connection.player_id;
                    connection.sendTCP(empty_save);
                } else {
                    Debug.log("arranged send save to player");
                }
            }

            @Override
            public void received(Connection c, Object o) {
                NetplayConnection connection = (NetplayConnection)c;

                if (o instanceof Network.FrameInput) {
                    Network.FrameInput fi = (Network.FrameInput) o;
                    // update player into the game
                    if (fi.action == Network.FRAMEINPUT_JOIN) {
                        NetplayConnection conn = playerOf(fi);
                        if (conn == null) {
                            Debug.log("unknown player in join sync");
                            return;
                        }
                        conn.isPlaying = true;
                        Debug.log("player joins sync ", conn.player_id);
                    } else if (fi.action == Network.FRAMEINPUT_LEAVE) {
                        NetplayConnection conn = playerOf(fi);
                        if (conn == null) {
                            Debug.log("unknown player in stop sync");
                            return;
                        }
                        conn.isPlaying = false;
                        Debug.log("player stops sync ", conn.player_id);
                    }

                    // routing requests to all players
                    for (Connection oc : server.getConnections()) {
                        if (oc != c) {
                            NetplayConnection conn = (NetplayConnection)oc;
                            // Relayed to every other connection that is playing or is a watcher. A
                            // player still joining receives nothing until its JOIN passes through.
                            if (conn.isPlaying || conn.player_id < 0) // for spectator
                                conn.sendTCP(o);
                        }
                    }
                } else if (o instanceof Network.FrameState) {
                    final Network.FrameState state = (Network.FrameState) o;
                    Debug.log("received save file "+state.seq+"/"+state.total);

                    // Each message is queued for every other connection that holds a slot but is
                    // not yet playing, that is, a joiner.
                    for (final Connection oc : server.getConnections()) {
                        if (oc != c) {
                            // for players still connecting
                            final NetplayConnection conn = (NetplayConnection)oc;
                            if (!conn.isPlaying && conn.player_id >= 0)
                                conn.addListener(new TcpIdleSender() {
                                    boolean sent = false;

                                    @Override
                                    protected Object next() {
                                        if (!sent) {
                                            sent = true;
                                            return state;
                                        }
                                        return null;
                                    }
                                });
                        }
                    }
                } else if (o instanceof Network.PlayerConfig) {
                    Network.PlayerConfig pc = (Network.PlayerConfig) o;
                    if (pc.action == Network.PLAYERCONFIG_INTRODUCE) {
                        Debug.log("Player joining", pc.player_id);
                        // If a playing connection exists, the first one found is asked to
                        // introduce this player. Otherwise the sender is first in the game and
                        // joins at once, receiving a JOIN that names itself.
                        if (!setupIntroduction(pc.player_id)) {
                            connection.isPlaying = true;
                            Network.FrameInput fi = new Network.FrameInput(Network.FRAMEINPUT_JOIN, connection.player_id);
                            fi.data = new byte[]{connection.player_id};
                            connection.sendTCP(fi);
                        }
                    }
                }
            }

            @Override
            public void disconnected(Connection c) {
                NetplayConnection connection = (NetplayConnection) c;
                Debug.log("someone is leaving", connection.player_id);

                // Only slot holders are announced to everyone and free their slot. Watchers have
                // negative ids and announce nothing.
                if (connection.player_id >= 0) {
                    Network.PlayerConfig leaving = new Network.PlayerConfig();
                    leaving.action = Network.PLAYERCONFIG_REMOVE;
                    leaving.player_id = connection.player_id;

                    server.sendToAllTCP(leaving);
                    players.remove(leaving.player_id);
                }
            }
        });
    }

    public void run() throws IOException {
        Log.info("doing 0.0.0.0 : " + Network.PORT);
        // Binds only the TCP port, on all interfaces.
        server.bind(Network.PORT);
        server.start();
    }

    public void run(InetAddress ip) throws IOException {
        Log.info("doing "+ip.toString()+" : " + Network.PORT);
        // The null UDP address means only TCP is bound, on the given interface.
        server.bind(new InetSocketAddress(ip, Network.PORT), null);
        server.start();
    }

    public void stop(){
        try {
            server.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Picks the first playing connection in getConnections order and returns false when nobody is
     * playing yet.
     */
    final boolean setupCommonSaveState() {
        for (final Connection o: server.getConnections()) {
            final NetplayConnection client = (NetplayConnection) o;
            if (client.isPlaying) {
                final Network.PlayerConfig save_req = new Network.PlayerConfig();
                save_req.action = Network.PLAYERCONFIG_REPORTSTATE;
                save_req.player_id = client.player_id;
                client.sendTCP(save_req);

                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same selection as setupCommonSaveState and forwards the INTRODUCE for player_id to
     * that one playing connection.
     */
    final boolean setupIntroduction(byte player_id) {
        for (final Connection o: server.getConnections()) {
            final NetplayConnection client = (NetplayConnection) o;
            if (client.isPlaying) {
                final Network.PlayerConfig introduce = new Network.PlayerConfig();
                introduce.action = Network.PLAYERCONFIG_INTRODUCE;
                introduce.player_id = player_id;
                client.sendTCP(introduce);

                return true;
            }
        }

        return false;
    }

    private NetplayConnection playerOf(Network.FrameInput fi) {
        if (fi.data == null || fi.data.length < 1)
            return null;
        return players.get(fi.data[0]);
    }

    /**
     * Returns the lowest free slot below MAX_PLAYERS, or null when all are taken. For example,
     * with slots 0 and 2 taken it yields 1.
     */
    final Network.PlayerConfig assign() {
        for (byte i = 0; i < Network.MAX_PLAYERS; i++) {
            if (!players.containsKey(i)) {
                final Network.PlayerConfig create = new Network.PlayerConfig();
                create.action = Network.PLAYERCONFIG_ASSIGN;
                create.player_id = i;

                return create;
            }
        }

        return null;
    }

    /**
     * player_id is a slot number, or negative for a watcher or a turned-away arrival. isPlaying is
     * set when the connection's JOIN passes through or it joins as first player, and is cleared by
     * LEAVE.
     */
    class NetplayConnection extends Connection {
        byte player_id;
        boolean isPlaying = false;
    }
}
