package com.zenverex.emu.afba;

import com.zenverex.emu.fba.FbaActivity;

/** Stand-in for the FBA arcade game screen (native engine), started by EmulatorLauncher.startArcade. */
public class Main extends FbaActivity {
}
