/*
 * Holds one player's queue of incoming frame inputs and yields one input per emulated frame.
 * addInput fills the queue. Each frame, peekInputFrame consumes control actions through
 * handleInstantAction, and commitNextInput then feeds the remaining input bytes to the emulator.
 * delay holds back real input after a first join, and skip blanks inputs after a rejoin. While a
 * join or save acknowledgement is awaited, every queued frame is discarded.
 */
package com.zenverex.netplay.kryo;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class EmuPlayer {
    final byte player_id;
    final LinkedBlockingQueue<Network.FrameInput> inputs;
    final IEmuNetplayHandler emu;
    final ThreadedClient sender;
    final DeltaLogger logger;
    final StateSequence sequence;
    final NetplayerClient netplay;

    /**
     * Frames still to report as idle. While this is positive, the queue is peeked but not
     * consumed.
     */
    public int delay;
    public int skip;

    boolean joined = false;
    boolean send_save = false;
    boolean require_ack_join = false;
    boolean require_ack_save = false;

    public boolean isInGame() {
        return joined;
    }

    public EmuPlayer(final byte player_id, final NetplayerClient netplay) {
        this.player_id = player_id;
        this.inputs = new LinkedBlockingQueue<Network.FrameInput>();
        this.emu = netplay.emu;
        this.sender = netplay.sender;
        this.logger = new DeltaLogger("player " + player_id + " edge %prev to %now at %seq");
        this.sequence = new StateSequence();
        this.netplay = netplay;
    }

    /**
     * A first join starts with config.delay idle frames. Joining again while already joined
     * instead blanks that many upcoming real inputs.
     */
    public void join() {
        if (!joined) {
            this.delay = FrameHook.config.delay; // wait latency
            if (FrameHook.reckon != null)
                FrameHook.reckon.getVB().enable(player_id);
        } else
            this.skip = FrameHook.config.delay;

        joined = true;
    }

    public void leave() {
        joined = false;
        if (FrameHook.reckon != null) {
            FrameHook.reckon.getVB().disable(player_id);
            FrameHook.reckon.dispose();
        }
    }

    public void addInput(Network.FrameInput fi) {
        try {
            this.inputs.put(fi);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Network.FrameInput takeInput() {
        Network.FrameInput input = null;
        try {
            input = inputs.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return input;
    }

    public void pollInput() {
        // While delay is positive the peeked frame was a synthesized idle, so only the counter
        // moves and the queue head stays.
        if (delay > 0) delay--;
        else inputs.poll();
    }

    public Network.FrameInput peekInputFrame() {
        do {
            Network.FrameInput inf = inputs.peek();
            if (inf != null) {
                // Consumed frames are dropped and the next one is examined, so the caller gets the
                // first frame that is not a control action, or null.
                if (handleInstantAction(inf) || require_ack_join || require_ack_save) {
                    inputs.poll();
                    continue;
                }

                // an input is peeked by each prepare pass and the commit: it counts once
                if (skip > 0 && inf.action != Network.FRAMEINPUT_IDLE) {
                    skip--;
                    // Rewriting the action in place makes later peeks of this frame see idle, so
                    // skip drops once per frame rather than once per peek.
                    inf.action = Network.FRAMEINPUT_IDLE;
                }
            }
            // Queued inputs wait until delay reaches zero.
            if (delay > 0) return new Network.FrameInput(Network.FRAMEINPUT_IDLE, this.player_id);
            else return inf;
        } while (true);
    }

    /**
     * Returns true when the frame was a control action and has been acted on. Idle frames, and
     * plain inputs when dead reckoning is off, return false and stay queued.
     */
    public boolean handleInstantAction(Network.FrameInput f) {
        if (f.action != Network.FRAMEINPUT_IDLE && f.action != Network.FRAMEINPUT_INPUT)
            Debug.log("handle action",
                    Network.frameInputActionName(f.action), player_id+"");

        if (f.action == Network.FRAMEINPUT_JOIN) {
            // data[0] names the joining player, which is not necessarily this queue's player.
            // Peers other than the joiner send an acknowledgement.
            netplay.players.get(f.data[0]).join();
            if (f.data[0] != netplay.player_id)
                sender.sendTCP(new Network.FrameInput(Network.FRAMEINPUT_ACK_JOIN, netplay.player_id));

        } else if (f.action == Network.FRAMEINPUT_ACK_JOIN) {
            join();
            require_ack_join = false;

        } else if (f.action == Network.FRAMEINPUT_ACK_SAVE) {
            if (netplay.player_id < 0) {
                join();
                require_ack_save = false;
            }

        } else if (f.action == Network.FRAMEINPUT_LEAVE) {
            leave();

        } else if (f.action == Network.FRAMEINPUT_SAVESTATE) {
            ByteBuffer state = emu.writeSaveState();
            // Only a player marked through markSendLater ships its state, but the save request is
            // acknowledged either way.
            if (send_save) {
                send_save = false;

                Debug.log("send size: "+state.capacity());
                sequence.set(player_id, state);
                sequence.sendAll(sender);
            }

            sender.sendTCP(new Network.FrameInput(Network.FRAMEINPUT_ACK_SAVE, player_id));

        } else if (f.action == Network.FRAMEINPUT_LOADSTATE) {
            emu.loadSaveState();
            if (FrameHook.reckon != null)
                FrameHook.reckon.dispose();
            for (EmuPlayer ap: netplay.players.values())
                ap.logger.reset();

        } else if (FrameHook.config.reckon_len > 0 &&
                f.action == Network.FRAMEINPUT_INPUT &&
                FrameHook.reckon != null) {
            // With dead reckoning, remote inputs go to the reckon manager and never reach
            // commitNextInput.
            FrameHook.reckon.onRemoteInput(player_id, ByteBuffer.wrap(f.data));

        } else {
            return false;
        }

        return true;
    }

    public boolean commitNextInput() {
        if (isInGame()) {
            Network.FrameInput inf = peekInputFrame();
            if (inf != null) {
                pollInput();

                if (inf.action == Network.FRAMEINPUT_IDLE) {
                    // Idle is logged as a one-byte zero buffer, equal to the logger's initial
                    // value, so runs of idle frames log no change.
                    logger.logDiff(ByteBuffer.allocate(1));
                } else {
                    ByteBuffer buf = ByteBuffer.wrap(inf.data);
                    logger.logDiff(buf);
                    emu.readInputAs(buf, inf.player_id);
                    // Returns true only when real input bytes reached the emulator, under the
                    // frame's own player id.
                    return true;
                }
            }
        }

        return false;
    }

    public void markSendLater() {
        this.send_save = true;
    }

    public void reset() {
        require_ack_join = false;
        require_ack_save = false;
        leave();
        addInput(new Network.FrameInput(Network.FRAMEINPUT_LEAVE, player_id));
    }

    public void sendTCP(Object msg) {
        sender.sendTCP(msg);
    }

    public void setRequireAckJoin() {
        require_ack_join = true;
    }

    public void setRequireAckSave() {
        require_ack_save = true;
    }
}
