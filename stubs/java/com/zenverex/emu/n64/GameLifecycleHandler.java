package com.zenverex.emu.n64;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseIntArray;

import com.zenverex.emu.n64.persistent.UserPrefs;
import com.zenverex.gamesir.service.CodeReceiverHelper;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

/**
 * Stand-in for the mupen64plus front end's game lifecycle (engine). There is no core: the game
 * "runs" from onResume to onPause, and the loading dialog closes once it runs. Controller 0's
 * buttons (core order: 0 D-right, 1 D-left, 2 D-down, 3 D-up, 4 Start, 5 Z, 6 B, 7 A, 8 C-right,
 * 9 C-left, 10 C-down, 11 C-up, 12 R, 13 L) take the Gamesir pad's keys and stick.
 */
public class GameLifecycleHandler implements CodeReceiverHelper.GamesirListener {
	public static boolean[] buttons = new boolean[16];
	private static final SparseIntArray map = UserPrefs.getZenveRexMapping();

	final Activity activity;
	boolean running;

	public GameLifecycleHandler(Activity activity) {
		this.activity = activity;
	}

	public void onCreateBegin(Bundle savedInstanceState) {
	}

	public void onCreateEnd(Bundle savedInstanceState) {
	}

	public void onResume() {
		running = true;
		GameActivity.hideLoadingDlg();
	}

	public void onPause() {
		running = false;
	}

	public void onDestroy() {
		running = false;
	}

	private void setButton(int keyCode, boolean down) {
		int index = map.get(keyCode, -1);
		if (index >= 0) {
			buttons[index] = down;
			CoreInterfaceNative.setControllerState(0, buttons, GameActivity.axisX, GameActivity.axisY);
		}
	}

	@Override
	public void onGamesirKeyDown(int keyCode) {
		setButton(keyCode, true);
	}

	@Override
	public void onGamesirKeyUp(int keyCode) {
		setButton(keyCode, false);
	}

	@Override
	public void onGamesir3D(float[] values) {
		CoreInterfaceNative.setControllerState(0, buttons, Math.round(values[0] * 80), Math.round(-values[1] * 80));
	}
}
