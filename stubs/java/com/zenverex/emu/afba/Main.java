package com.zenverex.emu.afba;

import android.os.Bundle;

import com.zenverex.emu.fba.FbaActivity;
import com.zenverex.emu.fba.FbaEmu;

/**
 * Stand-in for the FBA arcade game screen (native engine), started by EmulatorLauncher.startArcade.
 * Its start-up is what the screen does before the core runs: the player tables, AppConfig's
 * folders, settings and key maps, the driver list (read from drvrom.xml, or built from the core
 * and written there), and the players and buttons of the ROM it was started with.
 */
public class Main extends FbaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.devicesID = new int[AppConfig.MAX_PLAYER];
		AppConfig.mInputData = new int[AppConfig.MAX_PLAYER];
		AppConfig.mInputLingering = new int[AppConfig.MAX_PLAYER];
		AppConfig.initialise(this);
		AppConfig.getAllRomInfo(this);
		if (AppConfig.allRomInfo == null) {
			AppConfig.createRomInfoXml(this);
		}
		if (getIntent().getData() != null) {
			String rom = AppConfig.getNameNoExt(getIntent().getData().getPath());
			FbaEmu.getMaxPlayer(rom);
			FbaEmu.getBtnCount(rom);
		}
	}
}
