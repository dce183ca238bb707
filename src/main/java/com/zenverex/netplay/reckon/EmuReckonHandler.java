package com.zenverex.netplay.reckon;

import com.syvefen.BaseActivity;
import com.zenverex.netplay.deadreckon.IReckonHandler;

/**
 * Forwards dead reckoning state handling (memory save slots and single-frame stepping)
 * to the emulator through BaseActivity.
 */
public class EmuReckonHandler implements IReckonHandler {
	/**
	 * Each method forwards to the matching static BaseActivity call, and this class keeps no state
	 * of its own.
	 */
	@Override
	public void closeMemFile(int slot) {
		BaseActivity.closeMemFile(slot);
	}

	@Override
	public int openMemFile() {
		return BaseActivity.openMemFile();
	}

	@Override
	public void saveToMem(int slot) {
		BaseActivity.saveToMemFile(slot);
	}

	@Override
	public void loadFromMem(int slot) {
		BaseActivity.loadFromMemFile(slot);
	}

	@Override
	public void runEmuFrame() {
		BaseActivity.runOneFrame();
	}
}
