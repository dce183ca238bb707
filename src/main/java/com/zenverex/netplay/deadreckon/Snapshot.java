/*
 * Holds one saved emulator state and the per-player inputs of up to snapshot_length frames run
 * from it, which can be compared with another snapshot or replayed on the emulator's present
 * state.
 */
package com.zenverex.netplay.deadreckon;

import com.zenverex.netplay.kryo.IEmuNetplayHandler;

import java.nio.ByteBuffer;

/**
 * Saved emulator state plus the per-player inputs of the frames run from it.
 */
public class Snapshot {

    //per-player emulator input buffers, one per frame.
    ByteBuffer[][] inputs;

    //number of frames recorded so far
    int length;

    //handle of the saved memory file
    int saveMemFile;

    //seq, incremental
    final int seq;

    public Snapshot(int saveMemFile, int snapshot_length, int seq) {
        this.saveMemFile = saveMemFile;
        this.length = 0;
        this.seq = seq;
        inputs = new ByteBuffer[4][snapshot_length];
    }

    public void newFrame() {
        ++length;
    }

    /**
     * Writes at the current frame index, so it comes before newFrame for that frame; once the
     * snapshot is full, the index is past the array end.
     */
    public void setPlayerInput(byte player, ByteBuffer input) {
        inputs[player][length] = input;
    }

    public boolean isFull() {
        // inputs[0].length is the snapshot_length given to the constructor.
        return length >= inputs[0].length;
    }

    public boolean validate(byte player, int frame, ByteBuffer validation) {
        boolean matched = false;
        ByteBuffer t = inputs[player][frame];
        // compareTo looks only at the remaining bytes, so both buffers are rewound first; this
        // also moves the stored buffer's position.
        if (t != null
                && validation != null) {
            t.rewind();
            validation.rewind();
            matched = t.compareTo(validation) == 0;
        } else {
            // At least one side is null here: two nulls, as for a disabled player, match, and one
            // null does not.
            matched = t == validation;
        }
        return matched;
    }

    public boolean match(Snapshot other) {
        // Snapshots of different lengths never match.
        if (length == other.length) {
            for (int i = 0; i < length; ++i) {
                for (byte p = 0; p < 4; ++p) {
                    if (!validate(p, i, other.inputs[p][i])) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void rebuild(IEmuNetplayHandler emuInput, IReckonHandler reckoner) {
        // Replaces the old handle with a fresh save of the emulator's present state.
        reckoner.closeMemFile(saveMemFile);
        saveMemFile = reckoner.openMemFile();
        reckoner.saveToMem(saveMemFile);
    }

    public void runFrames(IEmuNetplayHandler emuInput, IReckonHandler reckoner) {
        //loop run frames with sync inputs.
        for (int i = 0; i < length; ++i) {
            for (byte player = 0; player < 4; ++player) {
                ByteBuffer input = inputs[player][i];
                // A null slot leaves that player's emulator input as it was.
                if (input != null) {
                    emuInput.readInputAs(input, player);
                }
            }
            reckoner.runEmuFrame();
        }
    }



}
