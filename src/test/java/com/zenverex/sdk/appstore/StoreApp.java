package com.zenverex.sdk.appstore;

import android.app.Application;

import com.zenverex.sdk.account.AccountApi;
import com.zenverex.sdk.appstore.request.AppStoreClient;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test host: a test's Application is new, but the store singletons live on in Robolectric's
 * sandbox; clear them and make the store client the way the app's start does, on this Application.
 */
public class StoreApp {
	public static Application start() throws Exception {
		for (Class<?> c : new Class<?>[] {AppStoreManager.class, AppStoreClient.class, AccountApi.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		AppStoreClient.getInstance(app);
		return app;
	}
}
