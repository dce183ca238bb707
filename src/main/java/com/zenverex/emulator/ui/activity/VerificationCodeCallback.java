/*
 * Handles the response to a verification code request for AccountInfoActivity. Status 1 marks the
 * code as sent, starts a 120-second countdown and toasts success. A null result or any other
 * status toasts failure. onError restores the send button only if no code was sent earlier, and
 * always toasts status_error.
 */
package com.zenverex.emulator.ui.activity;

import android.graphics.Color;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.ToastUtils;

class VerificationCodeCallback implements ResultCallback<DefaultReturn, Exception> {
    /**
     * Set only by a successful send and never cleared, so after one success onError leaves the
     * button alone while the countdown runs.
     */
    private boolean codeSent;
    final AccountInfoActivity activity;

    VerificationCodeCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DefaultReturn result) {
        if (result != null && result.getStatus() == 1) {
            this.codeSent = true;
            // countdownSeconds is set to 120 just before startCountdown is called.
            this.activity.countdownSeconds = 120;
            this.activity.startCountdown();
            ToastUtils.showRes(this.activity.context,
                    R.string.verification_code_send_success);
        } else {
            ToastUtils.showRes(this.activity.context,
                    R.string.verification_code_send_fail);
        }
    }

    @Override
    public void onError(Exception error) {
        if (!this.codeSent) {
            this.activity.sendCodeButton.setText(R.string.get_verification_code);
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.sendCodeButton.setTextColor(Color.WHITE);
        }
        ToastUtils.showRes(this.activity.context, R.string.status_error);
    }
}
