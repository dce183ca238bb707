/*
 * Handles the result of resubmitting a typed captcha code for a "baidu" share link, after
 * BaiduCodeClickListener calls resolveBaidu. Shared download state is reached through the chain
 * parent.parent.owner.gameHelper, which holds the captcha fields, both popups and the failure
 * counter. A new captcha refreshes the image in the open popup and replaces the stored captcha
 * values. A resolved URL closes both popups and starts the download, and a failure closes the
 * captcha popup and then either reruns the whole lookup or gives up.
 */
package com.zenverex.sdk.appstore.request;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;

class BaiduCodeCallback implements GameDownloader.DownloadSource {
    final BaiduCodeClickListener parent;
    private final ImageView codeImage;
    private final Game game;
    private final DownFilePath path;
    private final View anchorView;
    private final RelativeLayout layout;
    private final Button button;
    private final Button secondButton;

    BaiduCodeCallback(BaiduCodeClickListener parent, ImageView codeImage, Game game, DownFilePath path, View anchorView, RelativeLayout layout, Button button, Button secondButton) {
        this.parent = parent;
        this.codeImage = codeImage;
        this.game = game;
        this.path = path;
        this.anchorView = anchorView;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
    }

    @Override
    public String onCaptcha(String requestUrl, String verifyCode, Bitmap captcha, String fileId) {
        codeImage.setImageBitmap(captcha);
        // All three values are replaced together so the next tap of the popup's button pairs the
        // typed code with this captcha rather than the previous one.
        parent.parent.owner.gameHelper.captchaRequestUrl = requestUrl;
        parent.parent.owner.gameHelper.captchaVerifyCode = verifyCode;
        parent.parent.owner.gameHelper.captchaFileId = fileId;
        return null;
    }

    @Override
    public String onFileUrl(String baiduUrl) {
        Toast.makeText(parent.parent.owner.gameHelper.context, parent.parent.owner.gameHelper.context.getString(R.string.pan_download_tips), Toast.LENGTH_SHORT).show();
        if (parent.parent.owner.gameHelper.secondaryPopup != null && parent.parent.owner.gameHelper.secondaryPopup.isShowing()) {
            parent.parent.owner.gameHelper.secondaryPopup.dismiss();
        }

        // The first "baidu" entry of the path's cloud URLs is passed as the share link in the
        // fourth argument, with an empty fifth argument where the weiyun source puts its link.
        parent.parent.owner.gameHelper.startDownload(game, baiduUrl, "baidu", path.getCloudurl().getBaidu().get(0), "", path.getFilesize(), path.getFilelist(), anchorView);
        if (parent.parent.owner.gameHelper.choicePopup != null && parent.parent.owner.gameHelper.choicePopup.isShowing()) {
            parent.parent.owner.gameHelper.choicePopup.dismiss();
        }
        return null;
    }

    @Override
    public String onFailure() {
        if (parent.parent.owner.gameHelper.secondaryPopup != null && parent.parent.owner.gameHelper.secondaryPopup.isShowing()) {
            parent.parent.owner.gameHelper.secondaryPopup.dismiss();
        }
        parent.parent.owner.gameHelper.failureCount++;
        // failureCount is shared with BaiduDownloadCallback, so failures from both steps add up:
        // starting from 0, the first failure makes it 1 and reruns fetchDownloadUrl; the next
        // makes it 2, shows the try-other toast and re-enables the controls.
        if(parent.parent.owner.gameHelper.failureCount > 1) {
            Toast.makeText(parent.parent.owner.gameHelper.context, parent.parent.owner.gameHelper.context.getString(R.string.tryother), Toast.LENGTH_SHORT).show();
            layout.setEnabled(true);
            button.setEnabled(true);
            secondButton.setEnabled(true);
        } else {
            parent.parent.owner.fetchDownloadUrl(game, anchorView, path, layout, button, secondButton);
        }
        return null;
    }
}
