/*
 * Forwards input device hot-plug events to native code as code 0 for added, 1 for changed and 2
 * for removed, together with the device id.
 */
package com.syvefen;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;

public class InputDeviceListenerHelper
{
	private final static String logTag = "InputDeviceListenerHelper";
	
	InputDeviceListenerHelper(Activity context)
	{
		InputManager im = (InputManager) context.getApplicationContext().getSystemService(Context.INPUT_SERVICE); 
		// A null handler makes the callbacks run on the looper of the thread that built this
		// helper.
		im.registerInputDeviceListener(new DeviceChangeListener(), null);
	}

	private native void deviceChange(int deviceId, int type);

	private final class DeviceChangeListener implements InputManager.InputDeviceListener
	{
		public void onInputDeviceAdded(int deviceId)
		{
			deviceChange(deviceId, 0);
		}
		
		public void onInputDeviceChanged(int deviceId)
		{
			deviceChange(deviceId, 1);
		}
		
		public void onInputDeviceRemoved(int deviceId)
		{
			deviceChange(deviceId, 2);
		}
	}
}
