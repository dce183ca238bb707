package cn.zalberex.onscripterv2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ONScripter engine's GL view (native engine): the key events handed to the
 * engine, in order, as "keyCode:down" (down 1 or 0).
 */
public class DemoGLSurfaceView {
	public static final List<String> keys = Collections.synchronizedList(new ArrayList<String>());

	public static void nativeKey(int keyCode, int down) {
		keys.add(keyCode + ":" + down);
	}
}
