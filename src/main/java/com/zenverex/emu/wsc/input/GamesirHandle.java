/*
 * Forwards Gamesir gamepad key presses and releases straight to EmuView's key decoder, passing
 * true for down and false for up; motion data is ignored.
 */
package com.zenverex.emu.wsc.input;

import android.app.Activity;

import com.zenverex.emu.wsc.views.EmuView;
import com.zenverex.gamesir.service.CodeReceiverHelper;

public class GamesirHandle implements CodeReceiverHelper.GamesirListener {
	
	private Activity mActivity;

	public GamesirHandle(Activity activity){
		this.mActivity = activity;
	}
	
	@Override
	public void onGamesirKeyDown(int key) {
        EmuView.decodeKeyZenverex(key, true);
	}

	@Override
	public void onGamesirKeyUp(int key) {
		EmuView.decodeKeyZenverex(key, false);
	}

	@Override
	public void onGamesir3D(float[] accele) {
	}
}
