package com.zenverex.stub;

import cn.zalberex.onscripterv2.InputBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for InputBox's native side, the ONScripter engine (a Robolectric shadow, listed in
 * robolectric.properties): the text the box hands back is the engine's input variable.
 */
@Implements(value = InputBox.class, isInAndroidSdk = false)
public class ShadowInputBox extends ShadowActivity {
	public static volatile String text;

	@Implementation
	protected int nativeText(String s) {
		text = s;
		return 0;
	}
}
