/*
 * Carries one failure to a PrivacyGate.ResultCallback, and PrivacyGate posts it to its main-looper
 * Handler so that onFailure runs there with the stored exception.
 */
package com.zenverex.sdk.util;

class CallbackRunner implements Runnable{
	private final PrivacyGate.ResultCallback callback;
	private final PrivacyGate.AgreementException error;
	final PrivacyGate owner;
	
	CallbackRunner(PrivacyGate privacyGate,PrivacyGate.ResultCallback resultCallback,PrivacyGate.AgreementException e) {
		owner = privacyGate;
		callback=resultCallback;
		error=e;
	}

	@Override
	public void run() {
		callback.onFailure(error);
	}
}
