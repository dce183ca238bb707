/*
 * Passes the loader's current states list to its callback when message 1 arrives and ignores other
 * messages.
 */
package com.zenverex.sdk.util;

import android.os.Handler;
import android.os.Message;

class StateListHandler extends Handler {
	
	final StateListLoader owner;

	StateListHandler(StateListLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1){
        	owner.listener.onStatesLoaded(owner.states);
        }
	}
}
