/*
 * Receives the first answer from resolving a "baidu" share link and picks the next step. If a
 * captcha is demanded, it stores the captcha values in gameHelper and opens a full-screen popup
 * with the image and a code field. The popup's button is wired to BaiduCodeClickListener, which
 * continues the flow through BaiduCodeCallback. A direct URL starts the download at once, and a
 * failure feeds the same shared failureCount that BaiduCodeCallback uses.
 */
package com.zenverex.sdk.appstore.request;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.util.ShareDownloader;

class BaiduDownloadCallback implements GameDownloader.DownloadSource {
    final BaiduClickListener owner;
    private final RelativeLayout layout;
    private final Button button;
    private final Button secondButton;
    private final View anchorView;
    private final Game game;
    private final DownFilePath path;
    private final ShareDownloader cloudHelper;

    BaiduDownloadCallback(BaiduClickListener owner, RelativeLayout layout, Button button, Button secondButton, View anchorView, Game game, DownFilePath path, ShareDownloader cloudHelper) {
        this.owner = owner;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
        this.anchorView = anchorView;
        this.game = game;
        this.path = path;
        this.cloudHelper = cloudHelper;
    }

    @Override
    public String onCaptcha(String requestUrl, String verifyCode, Bitmap captcha, String fileId) {
        // The lookup has answered, so the controls come back on while the user works in the popup.
        layout.setEnabled(true);
        button.setEnabled(true);
        secondButton.setEnabled(true);
        // These values are stored before the button's listener is attached, so the first tap
        // already has values to send.
        owner.gameHelper.captchaRequestUrl = requestUrl;
        owner.gameHelper.captchaVerifyCode = verifyCode;
        owner.gameHelper.captchaFileId = fileId;
        View popupwindow = View.inflate(owner.gameHelper.context, R.layout.chose_download_code, null);
        // The popup is kept in gameHelper.secondaryPopup so BaiduCodeCallback can dismiss it on
        // success or failure; another captcha here overwrites the reference to the earlier popup.
        owner.gameHelper.secondaryPopup = new PopupWindow(popupwindow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        owner.gameHelper.secondaryPopup.setBackgroundDrawable(owner.gameHelper.context.getResources().getDrawable(R.drawable.transparent));
        owner.gameHelper.secondaryPopup.setAnimationStyle(R.style.popwin_anim_style);
        owner.gameHelper.secondaryPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Focus and outside-touch are set after showAtLocation, and update() applies them to the
        // window already on screen; focus is what lets the EditText take typing.
        owner.gameHelper.secondaryPopup.setFocusable(true);
        owner.gameHelper.secondaryPopup.setOutsideTouchable(true);
        owner.gameHelper.secondaryPopup.update();
        Button codebutton = (Button) popupwindow.findViewById(R.id.codebutton);
        ImageView code = (ImageView) popupwindow.findViewById(R.id.code);
        EditText baiducode = (EditText) popupwindow.findViewById(R.id.baiducode);
        code.setImageBitmap(captcha);
        codebutton.setOnClickListener(new BaiduCodeClickListener(this, cloudHelper, path, baiducode, code, game, anchorView, layout, button, secondButton));
        return null;
    }

    @Override
    public String onFileUrl(String baiduUrl) {
        Toast.makeText(owner.gameHelper.context, owner.gameHelper.context.getString(R.string.pan_download_tips), Toast.LENGTH_SHORT).show();
        owner.gameHelper.startDownload(game, baiduUrl, "baidu", path.getCloudurl().getBaidu().get(0), "", path.getFilesize(), path.getFilelist(), anchorView);
        // No captcha popup exists on this path, so only the choice popup is closed.
        if (owner.gameHelper.choicePopup != null && owner.gameHelper.choicePopup.isShowing()) {
            owner.gameHelper.choicePopup.dismiss();
        }
        layout.setEnabled(true);
        button.setEnabled(true);
        secondButton.setEnabled(true);
        return null;
    }

    @Override
    public String onFailure() {
        owner.gameHelper.failureCount++;
        // This is the same counter as in BaiduCodeCallback: with failureCount starting at 0, one
        // failure retries through owner.fetchDownloadUrl and a second gives up with the try-other
        // toast.
        if (owner.gameHelper.failureCount > 1) {
            Toast.makeText(owner.gameHelper.context, owner.gameHelper.context.getString(R.string.tryother), Toast.LENGTH_SHORT).show();
            layout.setEnabled(true);
            button.setEnabled(true);
            secondButton.setEnabled(true);
        } else {
            owner.fetchDownloadUrl(game, anchorView, path, layout, button, secondButton);
        }
        return null;
    }
}
