package com.syvefen;

/** Stand-in for the native MD emulator screen, started by name by EmulatorLauncher; BaseActivity is its host. */
public class MdBaseActivity extends BaseActivity {
}
