package com.zenverex.netplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenverex.netplay.connection.ConnectItem;
import com.zenverex.netplay.dialog.IEmuNetplayLauncher;

import java.io.File;

/**
 * The emulator screen's side of the netplay dialogs. Rooms are told apart by game (the screen and
 * the ROM's file name), so discovery only answers players of the same game; a room is named after
 * the device and the game. Launching restarts the screen with the same game plus the room
 * (ConnectItem.toIntent), which FrameHook.Initialize reads when the screen starts.
 */
public class EmuNetplayLauncher implements IEmuNetplayLauncher {
    private final Activity screen;

    public EmuNetplayLauncher(Activity screen) {
        this.screen = screen;
    }

    /** The ROM: the RomPath extra of the syvefen screens, or the intent's data (FBA). */
    private String game() {
        Intent intent = screen.getIntent();
        String rom = intent.getStringExtra("RomPath");
        if (rom == null && intent.getData() != null) rom = intent.getData().getPath();
        return rom == null ? "" : new File(rom).getName();
    }

    @Override
    public String signature() {
        return screen.getClass().getSimpleName() + ":" + game();
    }

    @Override
    public String name() {
        return Build.MODEL + " · " + game();
    }

    @Override
    public void launch(Context context, ConnectItem item) {
        Intent intent = new Intent(screen.getIntent());
        item.toIntent(intent);
        context.startActivity(intent);
        screen.finish();
    }
}
