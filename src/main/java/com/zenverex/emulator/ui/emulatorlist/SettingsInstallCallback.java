/*
 * Handles a failed PrivacyGate check for an emulator install started from SettingsAdapter. The
 * toast naming the emulator type appears only for the exact message "It can be root". The
 * adapter's launcher then installs the emulator anyway, and the anchor view is re-enabled.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;
import android.widget.Toast;

import com.jiji.emulator.R;
import com.zenverex.sdk.util.PrivacyGate;

class SettingsInstallCallback implements PrivacyGate.ResultCallback {
    final SettingsAdapter adapter;
    private final String emulatorType;
    private final View anchorView;

    SettingsInstallCallback(SettingsAdapter adapter, String emulatorType, View anchorView) {
        this.adapter = adapter;
        this.emulatorType = emulatorType;
        this.anchorView = anchorView;
    }

    @Override
    public void onFailure(PrivacyGate.AgreementException exception) {
        // equals is called on the message itself, so a null message would throw here.
        if (exception.getMessage().equals("It can be root")) {
            Toast.makeText(adapter.context, String.format(adapter.context.getString(R.string.toast_install_failed_emulator), emulatorType), Toast.LENGTH_SHORT)
                    .show();
        }

        adapter.installer.installEmulator(emulatorType);
        this.anchorView.setEnabled(true);
    }

}
