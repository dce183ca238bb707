/*
 * Queues real remote inputs per player, supplies a guess for each frame, and turns enough queued
 * inputs into a real-input copy of a snapshot. head counts queued inputs and marks enabled
 * players, with -1 meaning disabled. guess counts frames guessed from the queue start, and patch
 * shifts both back when it consumes a snapshot's worth. The newest real input, or the
 * constructor's buffer before any arrives, is the fallback guess.
 */
package com.zenverex.netplay.deadreckon;

import com.zenverex.netplay.kryo.Debug;
import com.zenverex.netplay.kryo.DeltaLogger;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class VerificationBuffer {

    /**
     * Real inputs not yet consumed by patch, oldest first.
     */
    LinkedList<ByteBuffer>[] buffers;
    int[] head;
    int[] guess;

    DeltaLogger[] verifyLoggers;

    ByteBuffer[] empty_inputs;

    public VerificationBuffer(ByteBuffer init) {
        buffers = new LinkedList[4];
        head = new int[4];
        guess = new int[4];
        verifyLoggers = new DeltaLogger[4];
        empty_inputs = new ByteBuffer[4];

        for (int i = 0; i < 4; ++i) {
            verifyLoggers[i] = new DeltaLogger("verify player_" + i + " from %prev to %now at %seq");
            head[i] = -1; // not enabled
            empty_inputs[i] = init;
            buffers[i] = new LinkedList<>();
        }
    }

    public void reset() {
        for (byte player = 0; player < 4; ++player) {
            buffers[player].clear();
            verifyLoggers[player].reset();
            // Keeps disabled players at -1 and returns enabled ones to 0; fallback inputs are
            // kept.
            head[player] = Math.min(head[player], 0);
            guess[player] = 0;
        }
    }

    public void enable(byte player) {
        Debug.log("enable " + player);
        this.head[player] = 0;
    }

    public void disable(byte player) {
        this.head[player] = -1;
    }

    public boolean enabled(byte player) {
        return this.head[player] >= 0;
    }

    public void put(byte player, ByteBuffer input) {
        ++head[player];
        buffers[player].add(input);
        verifyLoggers[player].logDiff(input);
        // The newest real input becomes this player's fallback guess.
        empty_inputs[player] = input;
    }

    /**
     * Try do patch. return possible new snapshot to run next.
     */
    public Snapshot patch(Snapshot ss) {
        Snapshot patched = null;
        if (ss != null) {
            //check there is enough real input to validate.
            for (byte player = 0; player < 4; ++player) {
                if (enabled(player)) {
                    // Every enabled player needs at least ss.length queued inputs, or nothing is
                    // consumed.
                    if (head[player] < ss.length) {
                        return null; //validation buffer not full yet.
                    }
                }
            }
            //patch a new snapshot, and consume VB.
            for (byte player = 0; player < 4; ++player) {
                if (enabled(player)) {
                    // Example: with length 5, head 7 and guess 9 become head 2 and guess 4 as five
                    // inputs are removed.
                    head[player] -= ss.length;
                    guess[player] -= ss.length;
                }
            }
            // Uses the same handle and seq as ss, so the copy pairs with it and shares its saved
            // state.
            patched = new Snapshot(ss.saveMemFile, ss.length, ss.seq);
            for (int frame = 0; frame < ss.length; ++frame) {
                for (byte player = 0; player < 4; ++player) {
                    if (enabled(player)) {
                        patched.setPlayerInput(player, buffers[player].remove());
                    }
                }
                patched.newFrame();
            }
        }
        return patched;
    }

    public ByteBuffer guess(byte player) {
        ByteBuffer input;
        // When nothing is queued or the guess counter is negative, the fallback is used and the
        // counter still advances.
        if (buffers[player].isEmpty()
            || guess[player] < 0) {
            input = empty_inputs[player];
            ++guess[player];
        } else {
            // The real input for this frame already arrived, so it is used instead of a guess.
            if (guess[player] < head[player]) {
                input = buffers[player].get(guess[player]++);
            } else {
                // Past the queue end: the newest real input is repeated.
                ++guess[player];
                input = buffers[player].getLast();
            }
        }
        return input;
    }
}
