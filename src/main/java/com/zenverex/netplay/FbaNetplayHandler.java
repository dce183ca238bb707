/*
 * Netplay adapter for the FbaEmu core, where each player's input is a single int. writeInputOf
 * sends 4 bytes, and readInputAs passes the int straight to FbaEmu.setKeyState. Save states go
 * through one saved_state file in the activity's cache directory: FbaEmu writes it before sending,
 * receiveSaveState overwrites it with received bytes, and loadSaveState loads it. Toasts use a
 * 2-second reuse window.
 */
package com.zenverex.netplay;

import android.widget.Toast;

import com.zenverex.emu.fba.FbaActivity;
import com.zenverex.emu.fba.FbaEmu;
import com.zenverex.netplay.kryo.IEmuNetplayHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FbaNetplayHandler implements IEmuNetplayHandler {
	FbaActivity fba;
	private int[] keys;
	long prev;
	Toast toast;
	public FbaNetplayHandler(FbaActivity fbaActivity) {
		this.fba = fbaActivity;
		keys = new int[4];
	}
	
	public void putPlayerKey(int playerIndex, int key) {
		// Overwrites the stored input for that slot; only indices 0 to 3 exist.
		keys[playerIndex] = key;
	}
	
	@Override
	public ByteBuffer writeInputOf(byte playerIndex) {
		// Big-endian int. The position is left at 4, and readInputAs rewinds before reading.
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.rewind();
		bb.putInt(keys[playerIndex]);
		return bb;
	}

	@Override
	public void readInputAs(ByteBuffer buf, byte player) {
		buf.rewind();
		FbaEmu.setKeyState(player, buf.getInt());
	}

	private File getSaveStateFile() {
		 return new File(fba.getCacheDir(), "saved_state");
	}
	
	@Override
	public ByteBuffer writeSaveState() {
		ByteBuffer buffer = null;
		try {
			File file = getSaveStateFile();
			// The core saves first, so the file read back holds its current state; any IOException
			// makes the method return null.
			FbaEmu.saveState(file.getAbsolutePath());
			try (FileInputStream fis = new FileInputStream(file)) {
				int fLen = (int) file.length();
				buffer = ByteBuffer.allocate(fLen);
				fis.read(buffer.array(), buffer.arrayOffset(), fLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer;
	}

	@Override
	public void receiveSaveState(ByteBuffer buffer) {
		try (FileOutputStream fos = new FileOutputStream(getSaveStateFile())) {
			// Up to limit: a received state sits in a buffer larger than the state.
			fos.write(buffer.array(), buffer.arrayOffset(), buffer.limit());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadSaveState() {
		// Loads whatever was last written to the file, either a received state or this device's
		// own saved state.
		FbaEmu.loadState(getSaveStateFile().getAbsolutePath());
	}

	@Override
	public void toast(final String message) {
		fba.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 long now = System.currentTimeMillis();
		            if(toast != null && now-prev <= 2000)
		             {
		              toast.setText(message);
		             }
		            else
		             {
		               toast = Toast.makeText(fba, message, Toast.LENGTH_SHORT);
		              }
		            toast.show();
		            prev = now;
			}
		});
	}
}
