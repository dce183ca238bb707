/*
 * Deferred task that calls likeChange on the holder's view's service for that view's context,
 * reporting through the listener given at construction.
 */
package com.umeng.socialize.view.abs;

import com.umeng.socialize.controller.listener.SocializeListeners;

class LikeChangeRunnable implements Runnable {
	
	final EntityHolder holder;
	private final SocializeListeners.SocializeClientListener listener;

	LikeChangeRunnable(EntityHolder holder, SocializeListeners.SocializeClientListener listener) {
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public void run() {
		this.holder.view.mUmService.likeChange(this.holder.view.getContext(), this.listener);
	}
	
}
