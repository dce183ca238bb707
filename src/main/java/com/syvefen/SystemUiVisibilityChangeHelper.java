/*
 * Passes every system UI visibility change of the given view, as its raw flags, to native code
 * through a listener set in the constructor.
 */
package com.syvefen;

import android.view.View;

public final class SystemUiVisibilityChangeHelper
{
	private final static String logTag = "SystemUiVisibilityChangeHelper";
	
	SystemUiVisibilityChangeHelper(View view)
	{
		view.setOnSystemUiVisibilityChangeListener(new VisibilityChangeListener());
	}

	private native void visibilityChange(int visibility);

	private final class VisibilityChangeListener implements View.OnSystemUiVisibilityChangeListener
	{
		public void onSystemUiVisibilityChange(int visibility)
		{
			visibilityChange(visibility);
		}
	}
}
