/*
 * Robolectric tests of the push facade that poll background work until it finishes: one checks
 * that init with the manifest api_key starts the service and runs one init method but not another,
 * the other that notification builders pass their settings to a loaded instance and that a builder
 * thread on an aborted builder drops its setting.
 */
package com.baidu.android.pushservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenverex.emulator.push.PushBindUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushFacadeTest {

	/**
	 * Polls every 10 ms for at most 500 tries, about five seconds, then asserts once more so a
	 * timeout fails the test instead of passing silently.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
		}
		assertTrue("reached", done.call());
	}

	/**
	 * Scans the ShadowLog entries for the tag and matches the whole message exactly.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startWithManifestKeyRunsInitTaskOnceLoaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.init(app, PushBindUtils.getMetaDataString(app, "api_key"));
		waitFor(() -> logged("push", "push started with key jiji-emulator-push"));
		assertTrue(logged("YYY", "excuteMethod 555"));
		assertFalse(logged("YYY", "excuteMethod 444"));
	}

	@Test
	public void builderThreadsReachTheServiceBuilderOnceSetAndStopWhenAborted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final CustomPushNotificationBuilder custom = new CustomPushNotificationBuilder(app);
		custom.setNotificationTitle("New game");
		custom.setStatusbarIcon(7);
		custom.setLayoutDrawable(9);
		// The title, icon and layout drawable set before any instance existed must all reach
		// mInstance, which is cast to the apiproxy builder to read mLayoutDrawable.
		waitFor(() -> custom.mInstance != null && custom.mInstance.mStatusbarIcon == 7
				&& "New game".equals(custom.mInstance.mTitle)
				&& ((com.baidu.android.pushservice.apiproxy.CustomPushNotificationBuilder) custom.mInstance).mLayoutDrawable == 9);

		final PushNotificationBuilder basic = new PushNotificationBuilder(app);
		basic.aborted = true; // as a failed plugin load leaves it
		Thread title = new NotificationTitleThread(basic, "dropped");
		title.start();
		title.join(2000);
		assertFalse(title.isAlive());
		waitFor(() -> basic.mInstance != null);
		assertNull(basic.mInstance.mTitle);

		basic.aborted = false;
		basic.setNotificationText("Room open");
		waitFor(() -> "Room open".equals(basic.mInstance.mText));
	}
}
