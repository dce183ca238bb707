/*
 * Runs rollback netplay. Each local tick feeds guessed remote inputs into the emulator and records
 * them in the current snapshot, while onRemoteInput turns real inputs from the VerificationBuffer
 * into same-seq sync copies of completed snapshots. The next tick pairs snapshots with syncs
 * oldest first: a match frees the saved state, and a mismatch reloads it, replays with real inputs
 * and re-saves every later snapshot. A sync shares its snapshot's memory-file handle, so each
 * pair's handle is closed once, through validate.
 */
package com.zenverex.netplay.deadreckon;

import android.util.Log;

import com.zenverex.netplay.kryo.Debug;
import com.zenverex.netplay.kryo.DeltaLogger;
import com.zenverex.netplay.kryo.FrameHook;
import com.zenverex.netplay.kryo.IEmuNetplayHandler;
import com.zenverex.netplay.kryo.Profiler;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * The "dead reckon" module.
 *
 * Keeps the emulator running on guessed remote input. Each snapshot saves the emulator state
 * and the inputs used for its frames. When the real inputs arrive they are compared with the
 * guesses; on a mismatch the saved state is reloaded and the frames are run again with the
 * real input, and the following snapshots are rebuilt.
 */
public class ReckonManager {

    /**
     * Sequence number given to the next snapshot; dispose sets it back to 0.
     */
    int seq = 0;
    public static final int MAX_AHEAD = 30;

    Profiler profiler = new Profiler();

    /**
     * Frames per snapshot; it must be positive because MAX_AHEAD is divided by it.
     */
    int snapshot_length;

    /**
     * Completed snapshots whose guesses still await checking, oldest first.
     */
    LinkedList<Snapshot> snapshots = new LinkedList<>();
    /**
     * syncs.get(i) is built from snapshots.get(i), so this list is never longer than snapshots.
     */
    LinkedList<Snapshot> syncs = new LinkedList<>();
    Snapshot current = null;

    IEmuNetplayHandler emuInput;
    IReckonHandler reckoner;

    VerificationBuffer vb;

    DeltaLogger[] guessLoggers = new DeltaLogger[4];

    public ReckonManager(IEmuNetplayHandler emuInput, IReckonHandler reckoner, int length) {
        this.emuInput = emuInput;
        this.reckoner = reckoner;
        this.snapshot_length = length;
        // The buffer that writeInputOf returns for player 0 is the starting fallback guess for all
        // four players until each one receives real input.
        this.vb = new VerificationBuffer(emuInput.writeInputOf((byte) 0));
        for (int i = 0; i < 4; ++i) {
            guessLoggers[i] = new DeltaLogger("guess " + i + " from %prev to %now at %seq");
        }
    }

    /**
     * Called when we receive real input from a remote player.
     *
     * @param remoteid player index
     * @param input the player's input for the next frame
     */
    public synchronized void onRemoteInput(byte remoteid, ByteBuffer input) {
        vb.put(remoteid, input);
        // Patches snapshots in order, starting at the first one without a sync, and stops at the
        // first one the buffer cannot cover yet.
        while (syncs.size() < snapshots.size()) {
            Snapshot sync = vb.patch(snapshots.get(syncs.size()));
            if (sync == null) {
                break;
            }
            syncs.add(sync);
        }
    }

    public synchronized void onLocalTick() {
        // Example with length 5: the threshold is 30/5 = 6, so 7 unsynced snapshots wait (35 - 30)
        // * 50 = 250 ms, and 8 or more hit the 300 ms cap. The product always exceeds 30 here, so
        // wait never receives 0, which would mean no timeout.
        if (snapshots.size() - syncs.size() > MAX_AHEAD / snapshot_length) {
            Log.w("netplay", "snapshots : " + snapshots.size() + " syncs : " + syncs.size());
            Log.w("netplay", "too many snapshots! we are overguessing!");
            try {
                int milli = Math.min(300, ((snapshots.size() - syncs.size()) * snapshot_length - MAX_AHEAD) * 50);
                Debug.log("wait for " + milli);
                FrameHook.client.wait(milli);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while (!snapshots.isEmpty() && !syncs.isEmpty()) {
            Snapshot snapshot = snapshots.remove();
            Snapshot ss = syncs.remove();
            if (snapshot.match(ss)) {
                validate(snapshot);
            } else {
                Debug.log("sync snapshots seq " + snapshot.seq + " " + ss.seq);
                profiler.profile();
                // ss carries the same handle as snapshot, so this restores the state saved before
                // the mismatched frames.
                reckoner.loadFromMem(ss.saveMemFile);
                ss.runFrames(emuInput, reckoner);
                validate(ss);
                // Later snapshots hold states saved on the guessed timeline, so each is re-saved
                // and replayed from here.
                rebuildSnapshots();
                // Counts the mismatched snapshot plus all replayed ones; with length 5, two
                // snapshots left and current at 3 frames, this gives 3*5+3 = 18.
                int total = (snapshots.size()+1) * snapshot_length + (current != null?current.length:0);
                Debug.log("synced " + total + " frames");
                profiler.profile("sync cost : %t");
            }
        }



        // A new snapshot begins by saving the emulator state before its first frame runs.
        if (current == null) {
            if (seq == 0) {
                Debug.log("made 1st snapshot");
            }
            int saveMemFile = reckoner.openMemFile();
            reckoner.saveToMem(saveMemFile);
            current = new Snapshot(saveMemFile, snapshot_length, seq++);
        }

        // Each guess call advances that player's guess counter, so it happens exactly once per
        // frame for each enabled player.
        for (byte remoteid = 0; remoteid < 4; remoteid++) {
            if (vb.enabled(remoteid)) {
                ByteBuffer guess = vb.guess(remoteid);
                guessLoggers[remoteid].logDiff(guess);
                emuInput.readInputAs(guess, remoteid);
                // Stored at the current frame index, before newFrame advances it.
                current.setPlayerInput(remoteid, guess);
            }
        }
        current.newFrame();

        if (current != null) {
            if (current.isFull()) {
                snapshots.add(current);
                current = null;
            }
        }
    }

    /**
     * Recurses once per remaining snapshot, popping it and its sync if one exists, and pushes both
     * back on the way out so the pairing order holds. Each level saves state before replaying, so
     * the saved state is the start of that snapshot on the corrected timeline. A sync replaces its
     * guessed snapshot in snapshots, so the next pairing compares the sync with itself and simply
     * closes it.
     */
    private void rebuildSnapshots() {
        Snapshot sync;
        if (!syncs.isEmpty()) {
            sync = syncs.remove();
        } else {
            sync = null;
        }
        if (snapshots.isEmpty()) {
            if (current != null) {
                // With no snapshots left, the partly filled current snapshot is re-saved and its
                // recorded frames are replayed.
                current.rebuild(emuInput, reckoner);
                current.runFrames(emuInput, reckoner);
            }
        } else {
            Snapshot snapshot = snapshots.remove();
            if (sync != null) {
                sync.rebuild(emuInput, reckoner);
                sync.runFrames(emuInput, reckoner);
                rebuildSnapshots();
                snapshots.addFirst(sync);
            } else {
                snapshot.rebuild(emuInput, reckoner);
                snapshot.runFrames(emuInput, reckoner);
                rebuildSnapshots();
                snapshots.addFirst(snapshot);
            }
        }
        if (sync != null) {
            syncs.addFirst(sync);
        }
    }

    public int length() {
        return snapshot_length;
    }

    /**
     * Syncs are not closed separately because they share their snapshots' handles.
     */
    public void dispose() {
        Debug.log("reckon reset!");
        for (Snapshot ss : snapshots) {
            reckoner.closeMemFile(ss.saveMemFile);
        }
        snapshots.clear();
        syncs.clear();
        vb.reset();
        if (current != null) {
            reckoner.closeMemFile(current.saveMemFile);
        }
        current = null;
        seq = 0;
        for (int i = 0; i < 4; ++i) {
            guessLoggers[i].reset();
        }
    }

    /**
     * Once verified, the saved state is no longer needed for rollback, so its memory file is
     * closed.
     */
    private void validate(Snapshot full) {
        reckoner.closeMemFile(full.saveMemFile);
    }

    /**
     * Uses the same limit that makes onLocalTick wait.
     */
    public boolean available() {
        return snapshots.size() - syncs.size() <= MAX_AHEAD / snapshot_length;
    }

    public VerificationBuffer getVB() {
        return this.vb;
    }

}
