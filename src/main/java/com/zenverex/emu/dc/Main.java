/*
 * Activity that reuses MainActivity unchanged, forwarding the saved-state bundle in onCreate.
 */
package com.zenverex.emu.dc;

import android.os.Bundle;

import com.happydc.emulator.MainActivity;

public class Main extends MainActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }
}
