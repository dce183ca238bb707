/*
 * Sends the store's account calls and reports each reply through a ResultCallback. Each public
 * method wraps its arguments in a StringRequest subclass. It pairs that request with a success
 * listener and an ErrorForwarder, then passes it to add, which sets the retry policy and queues
 * it. getInstance must run first, because it creates the shared queue and stores the context that
 * every request reads through its session field to build clientparams. Most replies go to
 * EntityResponseListener, which parses them into the entity class named at the call; bindMobile
 * and findPassword use their own listeners.
 */
package com.zenverex.sdk.account;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenverex.emulator.entity.AccountRegister;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.sdk.appstore.ResultCallback;

/**
 * The account calls of the store server (model=user), in the pattern of AppStoreClient: one Volley
 * queue, POST to the clientapi endpoint, 15 s timeout with one retry.
 */
public class AccountApi {

	/**
	 * Every call appends System.currentTimeMillis() to this prefix, so requests made in different
	 * milliseconds get different URLs.
	 */
	private static final String URL = "https://api.example/clientapi/?_t=";

	private static AccountApi instance;
	/**
	 * Static and set only inside getInstance, so add throws a NullPointerException on this queue
	 * if no instance was created yet.
	 */
	private static RequestQueue requestQueue;
	/**
	 * The request classes read this as session.context; only the context from the first
	 * getInstance call is kept.
	 */
	Context context;

	private AccountApi() {
	}

	public static AccountApi getInstance(Context context) {
		if (instance == null) {
			synchronized (AccountApi.class) {
				if (instance == null) {
					instance = new AccountApi();
					instance.context = context;
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Registers an account; empty values are not sent. The reply carries uid, ticket and username.
	 */
	public void register(String username, String password, String sex, String birthday, String mobile,
			ResultCallback<AccountRegister, Exception> callback) {
		add(new RegisterRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new EntityResponseListener(this, callback, AccountRegister.class), new ErrorForwarder(this, callback),
				username, password, sex, birthday, mobile));
	}

	/**
	 * Asks where the given game may be downloaded from, for this account.
	 */
	public void getDownFilePath(String uid, String ticket, String gameId, ResultCallback<DownFilePath, Exception> callback) {
		add(new DownFilePathRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new EntityResponseListener(this, callback, DownFilePath.class), new ErrorForwarder(this, callback),
				uid, ticket, gameId));
	}

	/**
	 * Unlike the other account calls, uid is a long here, and the reply goes to
	 * BindPhoneResponseListener instead of the generic entity parser.
	 */
	public void bindMobile(long uid, String ticket, String mobile, String smsCode, ResultCallback<DefaultReturn, Exception> callback) {
		add(new BindMobileRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new BindPhoneResponseListener(this, callback), new ErrorForwarder(this, callback), uid, ticket, mobile, smsCode));
	}

	/**
	 * Sends an SMS verification code to mobile; status 1 means it was sent.
	 */
	public void sendCode(String mobile, ResultCallback<DefaultReturn, Exception> callback) {
		add(new SendCodeRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new EntityResponseListener(this, callback, DefaultReturn.class), new ErrorForwarder(this, callback), mobile));
	}

	/**
	 * The new password, mobile and SMS code travel in one request, and
	 * FindPasswordResponseListener handles the reply.
	 */
	public void findPassword(String password, String mobile, String smsCode, ResultCallback<DefaultReturn, Exception> callback) {
		add(new FindPasswordRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new FindPasswordResponseListener(this, callback), new ErrorForwarder(this, callback), password, mobile, smsCode));
	}

	public void modifyUser(String uid, String ticket, String username, String password, String sex, String birthday,
			String mobile, ResultCallback<DefaultReturn, Exception> callback) {
		add(new ModifyUserRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new EntityResponseListener(this, callback, DefaultReturn.class), new ErrorForwarder(this, callback),
				uid, ticket, username, password, sex, birthday, mobile));
	}

	public void uploadList(String uid, String ticket, ResultCallback<DefaultReturn, Exception> callback) {
		add(new UploadListRequest(this, Request.Method.POST, URL + System.currentTimeMillis(),
				new EntityResponseListener(this, callback, DefaultReturn.class), new ErrorForwarder(this, callback), uid, ticket));
	}

	private void add(StringRequest request) {
		// Volley grows the timeout by timeout × multiplier on each retry, so the first try waits
		// 15 s and the single retry 15 + 15 × 1.0 = 30 s.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
		requestQueue.add(request);
	}
}
