package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;
import android.widget.Toast;

import com.jiji.emulator.R;
import com.zenverex.sdk.util.PrivacyGate;

/**
 * Only the exact message "It can be root" produces the toast. Every failure hands the emulator's
 * APK to the system installer (EmulatorLauncher.installEmulator) and re-enables the view.
 */
class InstallCallback implements PrivacyGate.ResultCallback {
    final GameStateAdapter owner;
    private final String emulatorName;
    private final View view;

    InstallCallback(GameStateAdapter owner, String emulatorName, View view) {
        this.owner = owner;
        this.emulatorName = emulatorName;
        this.view = view;
    }

    @Override
    public void onFailure(PrivacyGate.AgreementException error) {
        if (error.getMessage().equals("It can be root")) {
            Toast.makeText(
                            owner.context,
                            String.format(
                                    owner.context.getString(R.string.toast_install_failed_emulator),
                                    this.emulatorName),
                            Toast.LENGTH_SHORT).show();
        }
        owner.launcher.installEmulator(emulatorName);
        // Re-enabled so the user can press it again after the failure.
        view.setEnabled(true);
    }
}
