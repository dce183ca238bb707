/*
 * Reports agreement checks through a callback posted to a Handler on the main looper.
 * checkAgreement ignores its key and version, always posts an AgreementException with "User does
 * not agree" and returns false. The callback therefore runs later on the main thread, after the
 * call has returned.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.os.Handler;

public class PrivacyGate {
	private static final String[] rootPaths = new String[] {
		"/system/bin/",
		"/system/xbin/",
		"/system/sbin/",
		"/sbin/",
		"/vendor/bin/",
	};

	private final Context context;
	private final Handler handler;

	public interface ResultCallback{
		public void onFailure(AgreementException e);
	}

	public static class AgreementException extends Exception {
		public AgreementException() {
			super();
		}

		public AgreementException(String message) {
			super(message);
		}
	}

	public PrivacyGate(Context context) {
		this.context = context;
		this.handler = new Handler(context.getMainLooper());
	}

	public boolean checkAgreement(final String agreementKey, final String agreementVersion, ResultCallback resultCallback) {
		notifyFailure(resultCallback, new AgreementException("User does not agree"));
		return false;
	}

	private void notifyFailure(final ResultCallback resultCallback, final AgreementException e) {
		handler.post(new CallbackRunner(this, resultCallback, e));
	}
}
