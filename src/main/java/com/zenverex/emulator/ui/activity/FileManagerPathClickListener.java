/*
 * Dialog button handler for FileManagerActivity that writes the chosen folder into the given
 * intent as the "path" extra. When the activity's pathType is "diypath", a "Games" subfolder is
 * appended. Example: /sdcard/roms becomes /sdcard/roms/Games. The listener only fills the intent
 * and does not start or return it itself.
 */
package com.zenverex.emulator.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

class FileManagerPathClickListener implements DialogInterface.OnClickListener {
    final FileManagerActivity activity;
    private final Intent intent;
    private final File file;

    FileManagerPathClickListener(FileManagerActivity activity, Intent intent, File file) {
        this.activity = activity;
        this.intent = intent;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calling equals on the constant means a null pathType takes the plain-path branch instead
        // of throwing.
        if ("diypath".equals(this.activity.pathType)) {
            this.intent.putExtra("path", this.file.getPath() + File.separator + "Games");
        } else {
            this.intent.putExtra("path", this.file.getPath());
        }
    }
}
