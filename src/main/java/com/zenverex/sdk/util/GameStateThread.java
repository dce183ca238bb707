/*
 * Worker that gathers save states for one game and converts them through buildStateInfos. It then
 * always posts message 1 to the loader's handler. If the conversion throws, states keeps its
 * previous value.
 */
package com.zenverex.sdk.util;

import com.zenverex.emu.utils.EmuStates;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.entity.StateInfo;

import java.io.File;
import java.util.ArrayList;

class GameStateThread extends Thread {

	final StateListLoader owner;
	private final MyGame game;

	GameStateThread(StateListLoader owner, MyGame game) {
		this.owner=owner;
		this.game = game;
	}

	@Override
	public void run() {
		ArrayList<StateInfo> stateInfos = EmuStates.getGameState(owner.context,
				game.getEmulatorType(), game.getFilePath()
						+ File.separator + game.getFileName());

		try {
			owner.states = owner.buildStateInfos(stateInfos);
		} catch (Exception e) {
		}
		owner.handler.sendEmptyMessage(1);
	}
}
