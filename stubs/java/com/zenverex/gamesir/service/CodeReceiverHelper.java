package com.zenverex.gamesir.service;

import android.app.Activity;

/**
 * Stand-in for the Gamesir pad service client: the game screens connect to the service to get the
 * Bluetooth pad's keys and sticks. There is no pad service here, so it keeps the connection state
 * and no pad event comes from it.
 */
public class CodeReceiverHelper {

	public interface GamesirListener {
		void onGamesirKeyDown(int keyCode);

		void onGamesirKeyUp(int keyCode);

		/** {LX, LY, RX, RY}, each -1..1. */
		void onGamesir3D(float[] values);
	}

	final Activity activity;
	final GamesirListener listener;
	boolean connected;

	public CodeReceiverHelper(Activity activity, GamesirListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
