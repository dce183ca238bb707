/*
 * Dialog button handler for SettingsActivity. It clears the activity's tempCleaning flag and
 * resets its progress bar to zero. It then deletes each file whose name ends in ".tmp" directly
 * inside the emulators directory; subfolders are not searched.
 */
package com.zenverex.emulator.ui.activity;

import android.content.DialogInterface;

import com.zenverex.sdk.util.StoragePaths;

import java.io.File;

class ClearTempFilesClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ClearTempFilesClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.tempCleaning = false;
        this.activity.progressBar.setProgress(0);
        File[] files = new File(StoragePaths.emulatorsDir).listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and then nothing
        // is deleted. Example: "game.zip.tmp" is removed while "game.zip" is kept.
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".tmp")) {
                    file.delete();
                }
            }
        }
    }
}
