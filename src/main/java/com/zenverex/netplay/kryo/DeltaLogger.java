/*
 * Records the frames at which a player's input bytes change and prints each change through the
 * pattern, so that two runs can be compared. logDiff is fed once per frame and keeps each changed
 * buffer with its frame number. rewind trims entries from a rollback point. compareHistory walks
 * two loggers' records side by side and counts mismatches.
 */
package com.zenverex.netplay.kryo;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * logs changes of input between frames, debug tool
 */
public class DeltaLogger {
    int seq;
    LinkedList<ByteBuffer> history;
    LinkedList<Integer> sequence;
    String pattern;
    ByteBuffer prev;

    public DeltaLogger(String pattern) {
        seq = 0;

        // A one-byte zero buffer equals the idle input that EmuPlayer logs, so leading idle frames
        // add no entry.
        prev = ByteBuffer.allocate(1);
        history = new LinkedList<ByteBuffer>();
        sequence= new LinkedList<Integer>();

        this.pattern = pattern;
    }

    public void logDiff(ByteBuffer buf) {
        buf.rewind();
        prev.rewind();

        if (!buf.equals(prev)) {
            Debug.log(pattern
                    .replace("%prev", Util.hex(prev))
                    .replace("%now", Util.hex(buf))
                    .replace("%seq", ""+seq));

            history.add(buf);
            sequence.add(seq);
        }

        prev = buf;
        seq++;
    }

    public void reset() {
        seq = 0;

        prev = ByteBuffer.allocate(1);
        history.clear();
        sequence.clear();
    }

    public void rewind(int time) {
        // seq only grows, so trimming the tail removes exactly the entries at or after time: [2,
        // 5, 9] with rewind(5) leaves [2].
        while (!sequence.isEmpty() && sequence.getLast() >= time) {
            sequence.removeLast();
            history.removeLast();
        }
    }

    public void compareHistory(DeltaLogger log) {
        int diff = 0;
        Iterator<ByteBuffer> hi = history.iterator();
        Iterator<ByteBuffer> oi = log.history.iterator();
        Iterator<Integer> hs = sequence.iterator();
        Iterator<Integer> os = log.sequence.iterator();

        // Stops at the shorter history, so trailing extras in either logger are not counted.
        while (hi.hasNext() && oi.hasNext()) {
            ByteBuffer h = hi.next();
            ByteBuffer o = oi.next();
            int hseq = hs.next();
            int oseq = os.next();

            h.rewind();
            o.rewind();
            if (hseq != oseq || h.compareTo(o) != 0) {
                diff++;
                Debug.log("diff : " +
                        Util.hex(h) + "@" + hseq
                        + " vs " +
                        Util.hex(o) + "@" + oseq);
            }
        }

        Debug.log("current diff edge"+diff);
    }
}
