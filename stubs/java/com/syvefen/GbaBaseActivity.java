package com.syvefen;

/** Stand-in for the native GBA emulator screen, started by name by EmulatorLauncher; BaseActivity is its host. */
public class GbaBaseActivity extends BaseActivity {
}
