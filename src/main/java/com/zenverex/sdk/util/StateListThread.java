/*
 * Worker that loads every save state, converts them through buildStateInfos and posts message 1.
 * If conversion fails, the trace is printed and the previous states list is delivered.
 */
package com.zenverex.sdk.util;

import com.zenverex.emu.utils.EmuStates;
import com.zenverex.entity.StateInfo;

import java.util.ArrayList;

class StateListThread extends Thread {

	final StateListLoader owner;

	StateListThread(StateListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ArrayList<StateInfo> stateInfos = EmuStates.getAllState(owner.context);

		try {
			owner.states = owner.buildStateInfos(stateInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.handler.sendEmptyMessage(1);
	}
}
