/*
 * Runnable that hands the entry to AppInitializer.initialize when run.
 */
package com.zenverex.emulator;

class EntryLoadTask implements Runnable {

	final Entry entry;

	EntryLoadTask(Entry entry) {
		this.entry = entry;
	}

	@Override
	public void run() {
		AppInitializer.initialize(entry);

	}
	
	
}
