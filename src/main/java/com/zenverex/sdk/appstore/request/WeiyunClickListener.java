/*
 * Tap handler for the weiyun download choice. It locks the choice controls and asks a new
 * ShareDownloader to resolve the first weiyun share link, and WeiyunDownloadCallback handles the
 * answer.
 */
package com.zenverex.sdk.appstore.request;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.util.ShareDownloader;

class WeiyunClickListener implements View.OnClickListener {
    final GameDownloader owner;
    private final RelativeLayout layout;
    private final Button button;
    private final Button secondButton;
    private final View anchorView;
    private final DownFilePath path;
    private final Game game;

    WeiyunClickListener(GameDownloader owner, RelativeLayout layout, Button button, Button secondButton, View anchorView, DownFilePath path, Game game) {
        this.owner = owner;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
        this.anchorView = anchorView;
        this.path = path;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // The layout and both buttons stay disabled until WeiyunDownloadCallback's failure path
        // re-enables them, which blocks repeat taps while the lookup runs.
        layout.setEnabled(false);
        button.setEnabled(false);
        secondButton.setEnabled(false);
        anchorView.setEnabled(true);
        // A fresh ShareDownloader is created on each tap, and only the first weiyun entry of the
        // path's cloud URLs is tried.
        new ShareDownloader().resolveWeiyun(path.getCloudurl().getWeiyun().get(0), new WeiyunDownloadCallback(this, game, path, anchorView, layout, button, secondButton));
    }
}
