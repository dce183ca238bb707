/*
 * Stand-in for the social SDK's base view: the service of the view's entity descriptor, and the
 * entity's initialisation, which ends in onViewLoad (with null after an error).
 */
package com.umeng.socialize.view.abs;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.exception.SocializeException;

public abstract class SocializeBaseView extends LinearLayout {
	UMSocialService mUmService;

	public interface SocializeInitListener {
		void onError(SocializeException e);

		void onInit(Context context, UMSocialService service);
	}

	public SocializeBaseView(Activity activity, String descriptor) {
		super(activity);
		mUmService = UMServiceFactory.getUMSocialService(descriptor);
	}

	/** Loads the entity; subclasses call it once their views are built. */
	protected void initEntity() {
		mUmService.initEntity(getContext(), new InitClientListener(this, new ViewLoadInitListener(this)));
	}

	public Activity getActivity() {
		return (Activity) getContext();
	}

	protected abstract void onViewLoad(UMSocialService service);
}
