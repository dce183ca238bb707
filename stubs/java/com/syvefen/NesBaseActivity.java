package com.syvefen;

/** Stand-in for the native FC emulator screen, started by name by EmulatorLauncher; BaseActivity is its host. */
public class NesBaseActivity extends BaseActivity {
}
