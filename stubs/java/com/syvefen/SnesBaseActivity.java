package com.syvefen;

/** Stand-in for the native SFC emulator screen, started by name by EmulatorLauncher; BaseActivity is its host. */
public class SnesBaseActivity extends BaseActivity {
}
