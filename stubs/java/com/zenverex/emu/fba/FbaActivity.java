package com.zenverex.emu.fba;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenverex.emu.afba.AppConfig;
import com.zenverex.netplay.EmuNetplayLauncher;
import com.zenverex.netplay.FbaNetplayHandler;
import com.zenverex.netplay.dialog.PlayDialog;
import com.zenverex.netplay.kryo.FrameHook;
import com.zenverex.netplay.kryo.SyncConfig;

/**
 * Stand-in for the FBA (arcade) game screen that hosts the native core. Netplay as the core hosts
 * it: FbaNetplayHandler with FrameHook (delay mode); a frame (one each time the screen is shown)
 * takes its inputs through FrameHook; the pad is player 1 of this machine: a key of AppConfig's
 * key map sets its bit (AppConfig.keyMapValue); the menu key opens the netplay dialog.
 */
public class FbaActivity extends Activity {
	private FbaNetplayHandler netplay;
	private int padBits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netplay = new FbaNetplayHandler(this);
		FrameHook.Initialize(netplay, SyncConfig.Delay10, getIntent(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().getDecorView().post(FrameHook::OnFrameStart);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) FrameHook.Stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new PlayDialog(this, new EmuNetplayLauncher(this)).show();
			return true;
		}
		return pad(keyCode, true) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return pad(keyCode, false) || super.onKeyUp(keyCode, event);
	}

	private boolean pad(int keyCode, boolean down) {
		int slot = AppConfig.getMappedKey(0, keyCode);
		if (slot < 0) return false;
		padBits = down ? padBits | AppConfig.keyMapValue[slot] : padBits & ~AppConfig.keyMapValue[slot];
		netplay.putPlayerKey(0, padBits);
		return true;
	}
}
