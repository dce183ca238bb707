/*
 * Click handler for the submit button of the captcha popup that BaiduDownloadCallback builds. Each
 * tap sends resolveBaidu the first "baidu" share link, the captcha values that onCaptcha last
 * stored in gameHelper, and the text typed into codeInput. A new BaiduCodeCallback receives the
 * outcome.
 */
package com.zenverex.sdk.appstore.request;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.util.ShareDownloader;

class BaiduCodeClickListener implements View.OnClickListener {
    final BaiduDownloadCallback parent;
    private final ShareDownloader cloudHelper;
    private final DownFilePath path;
    private final EditText codeInput;
    private final ImageView codeImage;
    private final Game game;
    private final View anchorView;
    private final RelativeLayout layout;
    private final Button button;
    private final Button secondButton;

    BaiduCodeClickListener(BaiduDownloadCallback parent, ShareDownloader cloudHelper, DownFilePath path, EditText codeInput, ImageView codeImage, Game game, View anchorView, RelativeLayout layout, Button button, Button secondButton) {
        this.parent = parent;
        this.cloudHelper = cloudHelper;
        this.path = path;
        this.codeInput = codeInput;
        this.codeImage = codeImage;
        this.game = game;
        this.anchorView = anchorView;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View v) {
        // The captcha fields are read when the button is tapped, not when the listener is built,
        // so a captcha refreshed by BaiduCodeCallback.onCaptcha is used by the next tap.
        cloudHelper.resolveBaidu(path.getCloudurl().getBaidu().get(0), parent.owner.gameHelper.captchaRequestUrl, parent.owner.gameHelper.captchaVerifyCode, codeInput.getText().toString(), parent.owner.gameHelper.captchaFileId, new BaiduCodeCallback(this, codeImage, game, path, anchorView, layout, button, secondButton));
    }
}
