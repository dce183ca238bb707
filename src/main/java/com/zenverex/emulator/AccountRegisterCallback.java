/*
 * Handles the registration result: on success it stores the returned uid, ticket and username in
 * AccountPrefs and sets both modify flags, and in either case it continues through
 * entry.proceedAfterRegister.
 */
package com.zenverex.emulator;

import com.zenverex.emulator.entity.AccountRegister;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.ResultCallback;

class AccountRegisterCallback implements ResultCallback<AccountRegister, Exception> {

	final Entry entry;

	AccountRegisterCallback(Entry entry) {
		this.entry = entry;
	}

	@Override
	public void onSuccess(AccountRegister result) {

		AccountPrefs prefs = new AccountPrefs(entry);

		prefs.setUid(Long.valueOf(result.getUid()).longValue());
		prefs.setModifyPasswordFlag(true);
		prefs.setModifyNicknameFlag(true);
		prefs.setTicket(result.getTicket());

		prefs.setName(result.getUsername());

		entry.proceedAfterRegister();

	}

	@Override
	public void onError(Exception e) {
		entry.proceedAfterRegister();
	}

}
