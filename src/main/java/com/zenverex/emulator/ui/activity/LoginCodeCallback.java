/*
 * Turns the server's answer to a code request into a toast. Status 1 is the only success, and only
 * then does LoginActivity.startCountdown queue the button's countdown. A null result counts as a
 * failure.
 */
package com.zenverex.emulator.ui.activity;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.ToastUtils;

/**
 * The send-code result for the login screen's password reset: a sent code starts the countdown.
 */
class LoginCodeCallback implements ResultCallback<DefaultReturn, Exception> {
	final LoginActivity activity;

	LoginCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(DefaultReturn result) {
		if (result != null && result.getStatus() == 1) {
			activity.startCountdown();
			ToastUtils.showRes(activity, R.string.verification_code_send_success);
		} else {
			ToastUtils.showRes(activity, R.string.verification_code_send_fail);
		}
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showRes(activity, R.string.status_error);
	}
}
