/*
 * Handler that drives LoginActivity's verification code button while the find-password dialog is
 * open, keyed on msg.what. -2 restores the button to its enabled, white "get code" state. -1
 * dismisses the dialog. Any other value is taken as the seconds remaining: it is formatted into
 * how_many_seconds and the button is shown disabled in gray. Each branch first checks that the
 * dialog exists and is showing, so messages arriving after it closes change nothing.
 */
package com.zenverex.emulator.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.jiji.emulator.R;

class LoginCountdownHandler extends Handler {
    final LoginActivity activity;

    LoginCountdownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Example: what = 45 disables the button and shows how_many_seconds formatted with 45. A
        // value of 0 also takes the default branch and is shown as a count.
        switch (msg.what) {
            case -2:
                // The button is only reset while the find-password dialog is showing.
                if (this.activity.findPasswordDialog != null
                        && this.activity.findPasswordDialog.isShowing()
                        && this.activity.codeButton != null) {
                    this.activity.codeButton.setText(R.string.get_verification_code);
                    this.activity.codeButton.setEnabled(true);
                    this.activity.codeButton.setTextColor(Color.WHITE);
                }
                break;
            case -1:
                // The dialog is closed only if it is still on screen.
                if (this.activity.findPasswordDialog != null
                        && this.activity.findPasswordDialog.isShowing()) {
                    this.activity.findPasswordDialog.dismiss();
                }
                break;
            default:
                if (this.activity.findPasswordDialog != null
                        && this.activity.findPasswordDialog.isShowing()
                        && this.activity.codeButton != null) {
                    this.activity.codeButton.setEnabled(false);
                    this.activity.codeButton.setTextColor(Color.GRAY);
                    this.activity.codeButton.setText(
							this.activity.getString(R.string.how_many_seconds,
                                    msg.what));
                }
                break;
        }
    }
}
