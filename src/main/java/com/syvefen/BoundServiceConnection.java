/*
 * Records a bound service on the activity: wraps the binder in a Messenger and sets mBound on
 * connect, clearing both when the connection drops.
 */
package com.syvefen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class BoundServiceConnection implements ServiceConnection {
	final BaseActivity activity;

	BoundServiceConnection(BaseActivity a) {
		activity = a;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.mService = new Messenger(service);
		activity.mBound = true;
	}
	
	public void onServiceDisconnected(ComponentName className) {
		activity.mService = null;
		activity.mBound = false;
	}
}
