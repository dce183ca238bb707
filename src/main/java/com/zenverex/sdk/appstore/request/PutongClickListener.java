/*
 * Tap handler for the plain download choice: it starts a download straight from the path's file
 * URL and file name, then closes the choice popup.
 */
package com.zenverex.sdk.appstore.request;

import android.view.View;

import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;

class PutongClickListener implements View.OnClickListener {
    final GameDownloader owner;
    private final Game game;
    private final DownFilePath path;
    private final View anchorView;

    PutongClickListener(GameDownloader owner, Game game, DownFilePath path, View anchorView) {
        this.owner = owner;
        this.game = game;
        this.path = path;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        // The "putong" source needs no share link, so both link arguments are empty strings.
        owner.startDownloadWithTitle(game, path.getFileurl(), path.getFilename(), "putong", "", "", path.getFilesize(), path.getFilelist(), anchorView);
        if (owner.choicePopup != null && owner.choicePopup.isShowing()) {
            owner.choicePopup.dismiss();
        }
    }
}
