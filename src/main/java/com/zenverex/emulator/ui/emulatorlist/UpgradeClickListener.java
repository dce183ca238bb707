/*
 * Forwards upgrade-button clicks to the adapter's OnActionListener with the emulator name captured
 * at bind time and the clicked view.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
    final EmulatorAdapter owner;
    private final String emuName;

    UpgradeClickListener(EmulatorAdapter owner, String emuName) {
        this.owner = owner;
        this.emuName = emuName;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onAction(emuName, v);
    }
}
