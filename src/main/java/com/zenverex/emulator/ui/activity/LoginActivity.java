package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.sdk.account.AccountApi;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.ToastUtils;

/**
 * The login screen: the account of this device, and the dialog that resets its password by SMS
 * (mobile, verification code with a 60 s countdown on its button, new password).
 */
public class LoginActivity extends Activity implements View.OnClickListener, ResultCallback<DefaultReturn, Exception> {

	Dialog findPasswordDialog;
	Button codeButton;
	private final Handler handler = new LoginCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.account_uid)).setText(getString(R.string.account_uid, new AccountPrefs(this).getUid()));
		findViewById(R.id.find_password).setOnClickListener(this);
		findPasswordDialog = new Dialog(this);
		findPasswordDialog.setTitle(R.string.find_password);
		findPasswordDialog.setContentView(R.layout.find_password);
		codeButton = (Button) findPasswordDialog.findViewById(R.id.code_button);
		codeButton.setOnClickListener(this);
		findPasswordDialog.findViewById(R.id.reset_password).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		findPasswordDialog.dismiss();
		super.onDestroy();
	}

	private String text(int id) {
		return ((EditText) findPasswordDialog.findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_password:
			findPasswordDialog.show();
			break;
		case R.id.code_button:
			AccountApi.getInstance(this).sendCode(text(R.id.mobile), new LoginCodeCallback(this));
			break;
		default:
			AccountApi.getInstance(this).findPassword(text(R.id.new_password), text(R.id.mobile), text(R.id.sms_code), this);
		}
	}

	/**
	 * Queues the countdown: the seconds left from 60 down to 1, then the button again.
	 */
	void startCountdown() {
		handler.removeCallbacksAndMessages(null);
		for (int seconds = 60; seconds > 0; seconds--) {
			handler.sendEmptyMessageDelayed(seconds, (60 - seconds) * 1000L);
		}
		handler.sendEmptyMessageDelayed(-2, 60 * 1000L);
	}

	/** The password reset's result: done ends the countdown (the button is reset while the dialog shows) and closes the dialog. */
	@Override
	public void onSuccess(DefaultReturn result) {
		boolean done = result != null && result.getStatus() == 1;
		ToastUtils.showRes(this, done ? R.string.account_done : R.string.account_refused);
		if (done) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(-2);
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showRes(this, R.string.status_error);
	}
}
