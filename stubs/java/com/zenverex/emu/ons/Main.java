package com.zenverex.emu.ons;

import cn.zalberex.onscripterv2.ONSView;

/** Stand-in for the ONScripter (visual novel) engine's screen, started by name by EmulatorLauncher.startOns. */
public class Main extends ONSView {
}
