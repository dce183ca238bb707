/*
 * Relays a client request's result to a SocializeInitListener, but only when the returned entity
 * is the very object the view's service currently holds. Replies for a replaced entity, or when
 * the service is null, are only logged.
 */
package com.umeng.socialize.view.abs;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.Log;

class InitClientListener implements SocializeListeners.SocializeClientListener {
	final SocializeBaseView view;
	private final SocializeBaseView.SocializeInitListener listener;

	InitClientListener(SocializeBaseView view, SocializeBaseView.SocializeInitListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, SocializeEntity socializeEntity) {
		
		if (socializeEntity != null && view.mUmService != null && socializeEntity == view.mUmService.getEntity()) {
			
			// Only status 200 counts as success; any other code reaches onError wrapped with an
			// empty message.
			if(status == 200) {
				listener.onInit(view.getActivity(), view.mUmService);
			}  else {
				listener.onError(new SocializeException(status,""));
			}
		} else {
			Log.d("com.umeng.view.SocialView", "actionbar descriptor has changed.no resp");
		}
	}

	
}
