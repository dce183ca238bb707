package com.syvefen;

/** Stand-in for the native GBC emulator screen, started by name by EmulatorLauncher; BaseActivity is its host. */
public class GbcBaseActivity extends BaseActivity {
}
