/*
 * Supplies local input and save states to the netplay layer and applies remote ones to the
 * emulator through BaseActivity's static methods. Local key changes arrive through putKey and
 * build up per player as a pressed mask and a released mask. writeInputOf packs a player's masks
 * into 8 bytes, and readInputAs unpacks them, tags them with the player index, and forwards them
 * as a press and a release. Save states travel as the raw bytes of the file at autoSavePath.
 */
package com.zenverex.netplay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.syvefen.BaseActivity;
import com.zenverex.netplay.kryo.IEmuNetplayHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class EmuNetplayHandler implements IEmuNetplayHandler {
    /**
     * Each bit sits in at most one mask: a press moves it from offbits to onbits, and a release
     * moves it back; any other type is ignored.
     */
    public class Player {
        int onbits;
        int offbits;

        public void putKey(int type, int key) {
            if (type == 1) { // keyup
                onbits &= ~key;
                offbits |= key;
            } else if (type == 2) { // keydown
                offbits &= ~key;
                onbits |= key;
            }
        }
    }

    Player[] players = new Player[4];

    int playerbit;

    String autoSavePath;

    Activity ctx;

    Toast toast;
    long prev;

    public EmuNetplayHandler(int playerbit, String autoSavePath, Activity ctx) {
        this.playerbit = playerbit;
        this.autoSavePath = autoSavePath;
        for (int i = 0; i < 4; i++)
            players[i] = new Player();
        this.ctx = ctx;
    }

    @Override
    public ByteBuffer writeInputOf(byte playerIndex) {
        // Holds onbits, then offbits, big-endian. The position is left at 8, and readInputAs
        // rewinds before reading.
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.rewind();
        bb.putInt(players[playerIndex].onbits);
        bb.putInt(players[playerIndex].offbits);
        return bb;
    }

    @Override
    public void readInputAs(ByteBuffer buf, byte player) {
        buf.rewind();
        int onbits = buf.getInt();
        int offbits = buf.getInt();
        // The player index is shifted to start at bit playerbit. E.g. with playerbit 8, player 1
        // and onbits 0x05, the call gets 0x105 marked pressed; offbits go out with the same tag
        // marked released.
        BaseActivity.putKey(onbits | (player << playerbit), true);
        BaseActivity.putKey(player << playerbit | offbits, false);
    }

    @Override
    public ByteBuffer writeSaveState() {
        // The core writes its auto state first, so the file read next is current. It is read into
        // a buffer sized by the file length, and null is returned on IOException.
        BaseActivity.saveAutoState();
        ByteBuffer buffer = null;
        File readingFile = new File(autoSavePath);
        try (FileInputStream fis = new FileInputStream(readingFile)) {
            int fLen = (int) readingFile.length();
            buffer = ByteBuffer.allocate(fLen);
            fis.read(buffer.array(), buffer.arrayOffset(), fLen);
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    @Override
    public void receiveSaveState(ByteBuffer buffer) {
        Log.i(".emu", "reading file size : " + buffer.limit());
        File writingFile = new File(autoSavePath);
        try (FileOutputStream fos = new FileOutputStream(writingFile)) {
            // Replaces any earlier file at autoSavePath with the bytes up to limit; loadSaveState
            // is what applies them.
            fos.write(buffer.array(), buffer.arrayOffset(), buffer.limit());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSaveState() {
        if (BaseActivity.loadAutoState()) {
            Log.e(".emu", "failed to read auto save file!");
        }
    }

    @Override
    public void toast(final String message) {
        // The toast is shown from the UI thread. A message within 2 seconds of the last one reuses
        // the existing toast through setText instead of making a new one.
        ctx.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                   long now = System.currentTimeMillis();
                   if(toast != null && now-prev <= 2000)
                   {
                     toast.setText(message);
                   }
                   else
                   {
                     toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
                     }
                     toast.show();
                     prev = now;
            }
        });

    }

    public void putKey(int player, int type, int key) {
        players[player].putKey(type, key);
    }
}
