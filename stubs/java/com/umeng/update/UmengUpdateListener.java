/*
 * Stand-in for the update SDK's (com.umeng.update) listener type; see UmengUpdateAgent.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 0: a newer version, 1: none, 3: no answer (as the app's listeners read it). */
	void onUpdateReturned(int status, UpdateResponse response);
}
