/*
 * Finishes a game download that first needed an account. When registration succeeds, the returned
 * uid, ticket and username are stored in AccountPrefs, and the download resumes through the
 * GameDownloader. When it fails, the view that started it is enabled again and a network toast is
 * shown.
 */
package com.zenverex.sdk.appstore.request;

import android.view.View;

import com.android.volley.NoConnectionError;
import com.jiji.emulator.R;
import com.zenverex.emulator.entity.AccountRegister;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.ToastUtils;

class AccountRegisterCallback implements ResultCallback<AccountRegister, Exception> {
	
	private final GameDownloader handler;
	private final Game game;
	private final View view;
	
	AccountRegisterCallback(final GameDownloader handler, final Game game, final View view) {
		this.handler = handler;
		this.game = game;
		this.view = view;
	}
	
	@Override
	public void onSuccess(AccountRegister result) {
		// 注册刚好返回了登录态
		AccountPrefs prefs = new AccountPrefs(handler.context);
		
		// The uid arrives as a string and is stored as a long. A non-numeric uid throws
		// NumberFormatException here, before the ticket or name are written.
		prefs.setUid(Long.parseLong(result.getUid()));
		prefs.setModifyPasswordFlag(true);
		prefs.setTicket(result.getTicket());
		prefs.setName(result.getUsername());

		// Passes the filled prefs on, so the download continues with the credentials just stored.
		handler.downloadWithCredentials(prefs, game, view);
	}

	@Override
	public void onError(Exception error) {
		// Only NoConnectionError shows the no-network toast. Every other exception, parse failures
		// included, shows the generic network error. The view can be pressed again.
		view.setEnabled(true);
		if(error instanceof NoConnectionError){
			ToastUtils.showRes(handler.context, R.string.no_network);
		}else{
			ToastUtils.showRes(handler.context, R.string.net_error);
		}
	}

}
