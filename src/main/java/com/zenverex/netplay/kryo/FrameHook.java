/*
 * Static entry points that the emulator calls to set up netplay and to synchronise each frame
 * across players. Initialize builds the client and, for a server connection, first starts the
 * local server and discovery host. OnFrameStart then takes one of two paths. In lockstep it waits
 * until every remote player has input for the frame. When dead reckoning is configured and the
 * client is connected, it lets the reckon manager predict missing input.
 */
package com.zenverex.netplay.kryo;

import android.content.Context;
import android.content.Intent;

import com.esotericsoftware.minlog.Log;
import com.zenverex.netplay.connection.ConnectItem;
import com.zenverex.netplay.connection.WifiDiscovery;
import com.zenverex.netplay.deadreckon.IReckonHandler;
import com.zenverex.netplay.deadreckon.ReckonManager;

public class FrameHook {

    static public NetplayerClient client = null;
    static NetplayServer server = null;
    static boolean isServer = false;
    static ReckonManager reckon = null;
    static SyncConfig config = SyncConfig.Delay10;

    /**
     * Initialize must run first, since this reads client.emu.
     */
    public static void SetReckonHandler(IReckonHandler handler) {
        reckon = new ReckonManager(client.emu, handler, config.reckon_len);
    }

    public static void Initialize(IEmuNetplayHandler emu, SyncConfig which, Intent connection, Context context) {
        Log.set(Log.LEVEL_INFO);
        client = new NetplayerClient(emu, context);
        config = which;

        try {
            ConnectItem item = ConnectItem.fromIntent(connection);
            if (item != null) {
                android.util.Log.i("netplay", item.toString());
                if (item.type != ConnectItem.Type.Offline) {
                    Debug.log("connection config : ", item.toString());

                    Network.PORT = item.port;

                    if (item.type == ConnectItem.Type.Server) {
                        isServer = true;
                        server = new NetplayServer();
                        server.run(item.addr);

                        WifiDiscovery wifiDiscovery = WifiDiscovery.instance;

                        if (wifiDiscovery.hosting()) wifiDiscovery.stopHost();

                        // Gives the freshly started server a moment before the local client
                        // connects to it.
                        Thread.sleep(100);

                        client.connect(item.addr);

                        WifiDiscovery.instance.startHost(context, Network.PORT, item.signature, item.displayName);
                    } else {
                        isServer = false;
                        client.connect(item.addr);
                    }
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("wifi_discovery", "start host in Initialize " + e.toString());
        }
    }

    public static void Stop() {
        if (client != null && client.client != null) {
            client.client.close();
            if (isServer) {
                server.stop();

                if (WifiDiscovery.instance.hosting()) {
                    WifiDiscovery.instance.stopHost();
                }
            }
        }
    }

    public static boolean Available() {
        // Only lockstep mode can report unavailable. The queue is read directly, so unlike
        // prepareFrameInputs this ignores delay and ignores players awaiting a join
        // acknowledgement.
        if (config.reckon_len <= 0) {
            for (final EmuPlayer ap: client.players.values()) {
                if (ap.player_id != client.player_id && ap.isInGame() && ap.inputs.isEmpty())
                    return false;
            }
        }
        return true;
    }

    /**
     * Peeking also runs each player's pending control actions. The local player never blocks
     * readiness. Any other joined or join-pending player with no frame does.
     */
    private static boolean prepareFrameInputs() {
        boolean prepared = true;

        for (EmuPlayer ap: client.players.values()) {
            Network.FrameInput inf = ap.peekInputFrame();

            if (ap.player_id != client.player_id &&
                    (ap.isInGame() || ap.require_ack_join) && inf == null) {
                prepared = false;
            }
        }

        return prepared;
    }

    public static void OnFrameStart() {
        synchronized (client) {
            // sync between players

            // process input from other player
            if (config.reckon_len <= 0 || !client.client.isConnected()) {
                boolean prepared = false;
                while (!prepared) {

                    prepared = prepareFrameInputs();

                    // wait until inputs of all other players are available
                    try {
                        // wait releases the client monitor for up to 1 ms per poll, so threads
                        // synchronising on the client are not shut out while this loop spins.
                        client.wait(1);
                    } catch (InterruptedException e) {
                    }
                }

                client.sendLocalControl((byte) 0);

                // Inputs are taken only once every player was ready, so no frame consumes some
                // players' input while others lack theirs.
                for (final EmuPlayer ap: client.players.values())
                    ap.commitNextInput();

            } else {
                // predict the input from other player before receiving
                OnFrameStartWithReckon();
            }
        }
    }

    public static void OnFrameStartWithReckon() {
        synchronized (client) {
            // buffering client input to synchronize frame with other player
            prepareFrameInputs();

            // sending local input
            client.sendLocalControl((byte) 0);

            // process client input and tick the dead reckoning
            prepareFrameInputs();
            reckon.onLocalTick();
        }
    }
 }
