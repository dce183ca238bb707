/*
 * Handles the answer from resolving a weiyun share link. A resolved URL starts the download under
 * source "weiyun" and closes the choice popup. A failure shows the try-other toast and re-enables
 * the controls that WeiyunClickListener disabled, with no retry.
 */
package com.zenverex.sdk.appstore.request;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;

class WeiyunDownloadCallback implements GameDownloader.DownloadSource {
    final WeiyunClickListener parent;
    private final Game game;
    private final DownFilePath path;
    private final View anchorView;
    private final RelativeLayout layout;
    private final Button button;
    private final Button secondButton;

    WeiyunDownloadCallback(WeiyunClickListener parent, Game game, DownFilePath path, View anchorView, RelativeLayout layout, Button button, Button secondButton) {
        this.parent = parent;
        this.game = game;
        this.path = path;
        this.anchorView = anchorView;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
    }

    /**
     * This source has no captcha step here: the call does nothing and returns null.
     */
    @Override
    public String onCaptcha(String requestUrl, String verifyCode, Bitmap captcha, String fileId) {
        return null;
    }

    @Override
    public String onFileUrl(String weiyunUrl) {
        Toast.makeText(parent.owner.context, parent.owner.context.getString(R.string.pan_download_tips), Toast.LENGTH_SHORT).show();
        // Unlike the baidu callbacks, the share link goes in the fifth argument and the fourth is
        // empty.
        parent.owner.startDownload(game, weiyunUrl, "weiyun", "", path.getCloudurl().getWeiyun().get(0), path.getFilesize(), path.getFilelist(), anchorView);
        if (parent.owner.choicePopup != null && parent.owner.choicePopup.isShowing()) {
            parent.owner.choicePopup.dismiss();
        }
        return null;
    }

    @Override
    public String onFailure() {
        // No failureCount is kept here, so a single failure ends the attempt.
        Toast.makeText(parent.owner.context, parent.owner.context.getString(R.string.tryother), Toast.LENGTH_SHORT).show();
        layout.setEnabled(true);
        button.setEnabled(true);
        secondButton.setEnabled(true);
        return null;
    }
}
