/*
 * Exercises the SMS code flows against the local store server with a signed-in user. The shared
 * helpers press a code button, wait for it to disable and read the sent code back from the
 * server's sms table. A countdown runs for a given number of seconds and must end with the button
 * usable again. The tests cover binding a new mobile on the account screen, resetting the password
 * from the login dialog, and failure cases that must leave the button enabled.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zenverex.sdk.appstore.request.StoreCall.waitFor;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jiji.emulator.R;
import com.zenverex.sdk.account.PasswordCodec;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a running server and a signed-in user before any screen is built.
		StoreCall.startServer();
		StoreCall.signIn(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	/**
	 * Waits until the latest toast equals the given string, then clears toasts so the next wait
	 * cannot match this one.
	 */
	private static void waitForToast(int res) throws Exception {
		waitFor(() -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Sends a code from the code button, checks that the countdown started, and returns the code the server sent. */
	private static String startCode(Button codeButton, int seconds) throws Exception {
		codeButton.performClick();
		waitFor(() -> !codeButton.isEnabled());
		assertEquals(codeButton.getContext().getString(R.string.how_many_seconds, seconds), codeButton.getText().toString());
		JsonArray sms = StoreServer.table("sms");
		return sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString();
	}

	/** The code button is usable again and says so. */
	private static void assertUsable(Button codeButton) {
		assertTrue(codeButton.isEnabled());
		assertEquals(codeButton.getContext().getString(R.string.get_verification_code), codeButton.getText().toString());
	}

	/** startCode, then the whole countdown and its end. */
	private static String sendCode(Button codeButton, int seconds) throws Exception {
		String code = startCode(codeButton, seconds);
		// One second of looper time per step, so each countdown tick is delivered; after the last
		// one the button must be usable again.
		for (int i = 0; i < seconds; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertUsable(codeButton);
		return code;
	}

	/**
	 * Raises the first digit by one, wrapping 9 to 0: "4821" becomes "5821" and "9021" becomes
	 * "0021". It expects the code to start with a digit.
	 */
	private static String wrong(String code) {
		return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
	}

	private static JsonObject account() {
		// The asserts read the first account row, which is the signed-in user's.
		return StoreServer.table("accounts").get(0).getAsJsonObject();
	}

	@Test
	public void accountBindsTheMobileWithTheSentCodeAndRefusesAWrongOne() throws Exception {
		Activity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.mobile)).setText("13900000001");
		// The account screen counts down 120 seconds.
		String code = sendCode((Button) screen.findViewById(R.id.code_button), 120);

		EditText codeField = (EditText) screen.findViewById(R.id.sms_code);
		codeField.setText(wrong(code));
		screen.findViewById(R.id.bind_mobile).performClick();
		waitForToast(R.string.account_refused);
		// A refused code leaves the stored mobile unchanged.
		assertEquals("13800000000", account().get("mobile").getAsString());
		codeField.setText(code);
		screen.findViewById(R.id.bind_mobile).performClick();
		waitForToast(R.string.account_done);
		assertEquals("13900000001", account().get("mobile").getAsString());
	}

	@Test
	public void loginResetsThePasswordBySmsCodeAndClosesItsDialogEndingTheCountdown() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen.findViewById(R.id.find_password).performClick();
		// The dialog and its code button are fields on LoginActivity, reached directly here.
		assertTrue(screen.findPasswordDialog.isShowing());
		((EditText) screen.findPasswordDialog.findViewById(R.id.mobile)).setText("13800000000");
		// The login dialog counts down 60 seconds.
		String code = startCode(screen.codeButton, 60);

		((EditText) screen.findPasswordDialog.findViewById(R.id.new_password)).setText("secret");
		((EditText) screen.findPasswordDialog.findViewById(R.id.sms_code)).setText(wrong(code));
		screen.findPasswordDialog.findViewById(R.id.reset_password).performClick();
		waitForToast(R.string.account_refused);
		// A refused code keeps the dialog open so the code can be entered again.
		assertTrue(screen.findPasswordDialog.isShowing());
		((EditText) screen.findPasswordDialog.findViewById(R.id.sms_code)).setText(code);
		screen.findPasswordDialog.findViewById(R.id.reset_password).performClick();
		waitFor(() -> !screen.findPasswordDialog.isShowing());
		// The server stores the password as the md5 of what was typed.
		assertEquals(PasswordCodec.md5("secret"), account().get("password").getAsString());
		// done during the countdown: the dialog opens again with the code button usable, a minute later too
		screen.findViewById(R.id.find_password).performClick();
		assertUsable(screen.codeButton);
		// A full minute later the button is still usable, so the closed dialog's countdown does
		// not come back.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertUsable(screen.codeButton);
	}

	@Test
	public void aBadNumberOrADeadServerLeavesTheCodeButtonUsable() throws Exception {
		Activity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		Button codeButton = (Button) screen.findViewById(R.id.code_button);
		((EditText) screen.findViewById(R.id.mobile)).setText("12345");
		codeButton.performClick();
		waitForToast(R.string.verification_code_send_fail);
		StoreServer.stop();
		((EditText) screen.findViewById(R.id.mobile)).setText("13900000001");
		codeButton.performClick();
		// With the server stopped, the request fails with status_error and the button stays
		// enabled.
		waitForToast(R.string.status_error);
		assertTrue(codeButton.isEnabled());
	}
}
