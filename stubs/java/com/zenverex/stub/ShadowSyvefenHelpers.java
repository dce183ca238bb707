package com.zenverex.stub;

import com.syvefen.BaseActivity;
import com.syvefen.ChoreographerHelper;
import com.syvefen.InputDeviceListenerHelper;
import com.syvefen.SystemUiVisibilityChangeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-ins for the native side of the com.syvefen helpers, the syvefen emulator engine, as
 * Robolectric shadows (robolectric.properties lists them): a frame runs one frame of the
 * BaseActivity stand-in's machine (BaseActivity.emulateFrame) unless it is paused, and asks for no next frame (the machine
 * shows nothing that changes by itself; a frame loop that never ends would also never let the
 * host's main looper go idle); the engine keeps the input devices present and the system bar
 * visibility.
 */
public class ShadowSyvefenHelpers {

	@Implements(value = ChoreographerHelper.class, isInAndroidSdk = false)
	public static class Frame {
		@Implementation
		protected boolean onFrame(long frameTimeNanos) {
			if (!BaseActivity.paused) {
				BaseActivity.emulateFrame();
			}
			return false;
		}
	}

	@Implements(value = InputDeviceListenerHelper.class, isInAndroidSdk = false)
	public static class Devices {
		public static final Set<Integer> present = Collections.synchronizedSet(new HashSet<Integer>());

		/** type 0 added, 1 changed, 2 removed. */
		@Implementation
		protected void deviceChange(int deviceId, int type) {
			if (type == 2) present.remove(deviceId);
			else present.add(deviceId);
		}
	}

	@Implements(value = SystemUiVisibilityChangeHelper.class, isInAndroidSdk = false)
	public static class Visibility {
		public static volatile int visibility;

		@Implementation
		protected void visibilityChange(int v) {
			visibility = v;
		}
	}
}
