package com.zenverex.sdk.appstore.request;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.zenverex.sdk.account.AccountApi;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.stub.StoreServer;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * A callback that records what a store call delivered, and the set-up the store tests share: the
 * stand-in on 127.0.0.1:80 and fresh client singletons and download manager (they keep their first context and queue).
 */
public class StoreCall<T> implements ResultCallback<T, Exception> {
	public static final String UID = "10001", TICKET = "a1b2c3d4e5f60718";

	public T result;
	public Exception error;
	private volatile boolean done;

	@Override
	public void onSuccess(T result) {
		this.result = result;
		done = true;
	}

	@Override
	public void onError(Exception error) {
		this.error = error;
		done = true;
	}

	/** Runs the main looper, where Volley delivers, until done holds (2000 rounds, 10 ms apart), and asserts it. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2000 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("reached", done.call());
	}

	/** Waits until the callback ran. */
	public StoreCall<T> await() throws Exception {
		waitFor(() -> done);
		return this;
	}

	/** Waits and expects onSuccess with a parsed entity. */
	public T ok() throws Exception {
		await();
		assertNull(error);
		assertTrue("parsed entity", result != null);
		return result;
	}

	public static void resetClients() throws Exception {
		for (Class<?> c : new Class<?>[] {AppStoreClient.class, NetGameClient.class, AccountApi.class}) {
			Field queue = c.getDeclaredField("requestQueue"), instance = c.getDeclaredField("instance");
			queue.setAccessible(true);
			instance.setAccessible(true);
			if (queue.get(null) != null) {
				((RequestQueue) queue.get(null)).stop();
			}
			instance.set(null, null);
		}
		Field manager = AppStoreManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/** Signs in as the stand-in's seed account. */
	public static void signIn(Context context) {
		AccountPrefs account = new AccountPrefs(context);
		account.setUid(Long.parseLong(UID));
		account.setTicket(TICKET);
	}

	public static void startServer() throws Exception {
		resetClients();
		StoreServer.start(80);
	}
}
