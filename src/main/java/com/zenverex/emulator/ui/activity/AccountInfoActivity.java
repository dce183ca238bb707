/*
 * onCreate shows the uid and routes four buttons to onClick, which reads the trimmed text fields
 * and calls AccountApi with the uid and ticket from AccountPrefs. The activity is also the
 * Runnable that handler posts for the code button's countdown. It is also the callback for
 * binding, profile changes and the list upload, which answers each with a done or refused toast.
 * The SMS code request reports to VerificationCodeCallback instead.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * The account of this device: bind a mobile number with an SMS code (once a code is sent, the
 * code button counts down), change nickname and password, and upload the game list. The results
 * of those three requests come back here.
 */
public class AccountInfoActivity extends Activity implements View.OnClickListener, Runnable,
		ResultCallback<DefaultReturn, Exception> {

	Context context;
	Button sendCodeButton;
	/**
	 * Seconds left on the code button. run shows the value and then lowers it, so starting from 60
	 * the button reads 60, 59 … 1 and is re-enabled on the next tick.
	 */
	int countdownSeconds;
	private final Handler handler = new Handler();
	private AccountPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		context = this;
		prefs = new AccountPrefs(this);
		((TextView) findViewById(R.id.account_uid)).setText(getString(R.string.account_uid, prefs.getUid()));
		sendCodeButton = (Button) findViewById(R.id.code_button);
		for (int id : new int[] { R.id.code_button, R.id.bind_mobile, R.id.modify_user, R.id.upload_list }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so run cannot touch the button after the activity is
		// gone.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		AccountApi api = AccountApi.getInstance(this);
		String uid = String.valueOf(prefs.getUid());
		switch (v.getId()) {
		case R.id.code_button:
			api.sendCode(text(R.id.mobile), new VerificationCodeCallback(this));
			break;
		case R.id.bind_mobile:
			api.bindMobile(prefs.getUid(), prefs.getTicket(), text(R.id.mobile), text(R.id.sms_code), this);
			break;
		case R.id.modify_user:
			api.modifyUser(uid, prefs.getTicket(), text(R.id.nickname), text(R.id.new_password), "", "", "", this);
			break;
		// Any other click comes from upload_list, the only remaining id that onCreate gave this
		// listener.
		default:
			api.uploadList(uid, prefs.getTicket(), this);
		}
	}

	/**
	 * Counts countdownSeconds down on the disabled code button, one second a tick.
	 */
	void startCountdown() {
		// Removing a pending tick first keeps two tick chains from running at once, which would
		// count down twice a second.
		handler.removeCallbacks(this);
		run();
	}

	@Override
	public void run() {
		if (countdownSeconds > 0) {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setTextColor(Color.GRAY);
			sendCodeButton.setText(getString(R.string.how_many_seconds, countdownSeconds--));
			handler.postDelayed(this, 1000);
		} else {
			sendCodeButton.setText(R.string.get_verification_code);
			sendCodeButton.setEnabled(true);
			sendCodeButton.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onSuccess(DefaultReturn result) {
		// A null result counts as refused, the same as a status other than 1.
		ToastUtils.showRes(this, result != null && result.getStatus() == 1 ? R.string.account_done : R.string.account_refused);
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showRes(this, R.string.status_error);
	}
}
